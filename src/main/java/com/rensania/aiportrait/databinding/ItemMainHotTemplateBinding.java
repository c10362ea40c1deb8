/*
 * Binds the hot-template item layout, a FrameLayout root with an ImageFilterView photo and an
 * ImageView vip icon. Either inflate overload loads item_main_hot_template and passes the result
 * to bind, which looks both children up once and stores them in final fields for callers to use
 * directly.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

/**
 * Holds no state beyond the root and its two children, all assigned in the private constructor.
 */
public final class ItemMainHotTemplateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageFilterView photo;

  @NonNull
  public final ImageView vipIcon;

  private ItemMainHotTemplateBinding(@NonNull FrameLayout rootView, @NonNull ImageFilterView photo,
      @NonNull ImageView vipIcon) {
    this.rootView = rootView;
    this.photo = photo;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainHotTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainHotTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent shape the layout params without adding the
    // view, and the addView below attaches it only on request.
    View root = inflater.inflate(R.layout.item_main_hot_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainHotTemplateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported.
    int id;
    // photo is checked before vipIcon, so if both are missing the error names the photo ID.
    missingId: {
      id = R.id.photo;
      ImageFilterView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, and the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ItemMainHotTemplateBinding((FrameLayout) rootView, photo, vipIcon);
    }
    // Converts the failed ID to its resource name so the NullPointerException message identifies
    // the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
