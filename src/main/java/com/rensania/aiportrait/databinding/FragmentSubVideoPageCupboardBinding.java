/*
 * Finds and holds the views of the fragment_sub_video_page_cupboard layout: a ViewPageBanner, its
 * ViewPageBannerTab, a close image and four text views. inflate creates the tree and passes its
 * root to bind. bind looks up the seven child ids in order and builds the instance through the
 * private constructor only when all are found. The first id that is absent ends bind with a
 * NullPointerException naming it. Every field is final and public except the root, which getRoot
 * returns.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.common.view.viewPageBanner.ViewPageBanner;
import com.rensania.aiportrait.common.view.viewPageBanner.ViewPageBannerTab;

import com.rensania.aiportrait.R;

public final class FragmentSubVideoPageCupboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name starts with a capital letter because it mirrors the ViewPage id as it stands.
   */
  @NonNull
  public final ViewPageBanner ViewPage;

  @NonNull
  public final ImageView close;

  /**
   * funName is read as AppCompatTextView, not the plain TextView used for the other text fields,
   * so the view under fun_name must be of that class.
   */
  @NonNull
  public final AppCompatTextView funName;

  @NonNull
  public final TextView howManyGoldCoinsPerDay;

  @NonNull
  public final ViewPageBannerTab tab;

  @NonNull
  public final TextView tipsTwo;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind after all seven lookups return views.
   */
  private FragmentSubVideoPageCupboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPageBanner ViewPage, @NonNull ImageView close,
      @NonNull AppCompatTextView funName, @NonNull TextView howManyGoldCoinsPerDay,
      @NonNull ViewPageBannerTab tab, @NonNull TextView tipsTwo, @NonNull TextView title) {
    this.rootView = rootView;
    this.ViewPage = ViewPage;
    this.close = close;
    this.funName = funName;
    this.howManyGoldCoinsPerDay = howManyGoldCoinsPerDay;
    this.tab = tab;
    this.tipsTwo = tipsTwo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubVideoPageCupboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubVideoPageCupboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only shapes the layout params, and the addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sub_video_page_cupboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubVideoPageCupboardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names it in the error.
    int id;
    missingId: {
      id = R.id.ViewPage;
      // findChildViewById returns a generic type, so the assignment casts the found view; a view
      // of another class under this id throws ClassCastException instead of taking the break.
      ViewPageBanner ViewPage = ViewBindings.findChildViewById(rootView, id);
      if (ViewPage == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Layout ids with underscores, such as fun_name, how_many_gold_coins_per_day and tips_two,
      // map to camel-case fields.
      id = R.id.fun_name;
      AppCompatTextView funName = ViewBindings.findChildViewById(rootView, id);
      if (funName == null) {
        break missingId;
      }

      id = R.id.how_many_gold_coins_per_day;
      TextView howManyGoldCoinsPerDay = ViewBindings.findChildViewById(rootView, id);
      if (howManyGoldCoinsPerDay == null) {
        break missingId;
      }

      id = R.id.tab;
      ViewPageBannerTab tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tips_two;
      TextView tipsTwo = ViewBindings.findChildViewById(rootView, id);
      if (tipsTwo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to pass.
      return new FragmentSubVideoPageCupboardBinding((ConstraintLayout) rootView, ViewPage, close,
          funName, howManyGoldCoinsPerDay, tab, tipsTwo, title);
    }
    // id is the last one assigned before the failed check; for example, if tab is absent, the
    // message names the tab resource and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
