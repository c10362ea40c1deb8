/*
 * Binds the view_noob_guide layout: a ConstraintLayout root with four required children. These are
 * a Banner, a close image and two TextViews. inflate creates the tree and hands it to bind. bind
 * resolves each child once by id and builds the immutable binding. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;
import com.youth.banner.Banner;

public final class ViewNoobGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Banner from the com.youth.banner library, found under R.id.banner below the root.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final TextView continueBtn;

  @NonNull
  public final TextView description;

  private ViewNoobGuideBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull AppCompatImageView close, @NonNull TextView continueBtn,
      @NonNull TextView description) {
    this.rootView = rootView;
    this.banner = banner;
    this.close = close;
    this.continueBtn = continueBtn;
    this.description = description;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoobGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoobGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent only provides layout params for the root; addView attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_noob_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoobGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it on the first missing child in the
    // order banner, close, continueBtn, description. If close and description are both absent,
    // only close is reported.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      TextView continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast requires the root element to be a
      // ConstraintLayout.
      return new ViewNoobGuideBinding((ConstraintLayout) rootView, banner, close, continueBtn,
          description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
