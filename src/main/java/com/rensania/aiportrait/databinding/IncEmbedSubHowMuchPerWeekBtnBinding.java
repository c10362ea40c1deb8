/*
 * Holds typed references to a LinearLayout root and four TextViews: weekly average, price, price
 * title and type. The fields and lookup order match the weekly-price binding, but this class
 * inflates its own layout resource. inflate always goes through bind, which finds every child by
 * id and either returns the finished binding or throws a NullPointerException. That exception
 * names the first absent id.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class IncEmbedSubHowMuchPerWeekBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Aliases the root: bind stores the same cast LinearLayout here and in rootView.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView subAverageEveryWeek;

  @NonNull
  public final TextView subPrice;

  @NonNull
  public final TextView subPriceTitle;

  @NonNull
  public final TextView subType;

  @NonNull
  public static IncEmbedSubHowMuchPerWeekBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, since no parent is given to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncEmbedSubHowMuchPerWeekBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the parent, when given, only supplies layout
    // params. The view is added once, below, and only if attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.inc_embed_sub_how_much_per_week_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private IncEmbedSubHowMuchPerWeekBtnBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView subAverageEveryWeek,
      @NonNull TextView subPrice, @NonNull TextView subPriceTitle, @NonNull TextView subType) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.subAverageEveryWeek = subAverageEveryWeek;
    this.subPrice = subPrice;
    this.subPriceTitle = subPriceTitle;
    this.subType = subType;
  }

  @NonNull
  public static IncEmbedSubHowMuchPerWeekBtnBinding bind(@NonNull View rootView) {
    int id;
    // On the first missing child, break leaves this block with id set to that child's id, and the
    // lines after the block turn it into a resource name. The check order is
    // sub_average_every_week, subPrice, subPriceTitle, subType, so only the first gap is reported.
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any child is
      // checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.sub_average_every_week;
      TextView subAverageEveryWeek = ViewBindings.findChildViewById(rootView, id);
      if (subAverageEveryWeek == null) {
        break missingId;
      }

      id = R.id.subPrice;
      TextView subPrice = ViewBindings.findChildViewById(rootView, id);
      if (subPrice == null) {
        break missingId;
      }

      id = R.id.subPriceTitle;
      TextView subPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (subPriceTitle == null) {
        break missingId;
      }

      id = R.id.subType;
      TextView subType = ViewBindings.findChildViewById(rootView, id);
      if (subType == null) {
        break missingId;
      }

      return new IncEmbedSubHowMuchPerWeekBtnBinding((LinearLayout) rootView, contentLayout,
          subAverageEveryWeek, subPrice, subPriceTitle, subType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
