/*
 * Binds the template item layout, whose root is a ConstraintLayout holding an ImageFilterView
 * photo and an AppCompatImageView vip icon. inflate loads item_main_template and calls bind, and
 * bind can also wrap a root that is already inflated. A successful bind stores both children in
 * final fields, and a missing child ends in a NullPointerException that names it.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

/**
 * Uses the same photo and vip_icon IDs as the hot-template binding but expects a ConstraintLayout
 * root and an AppCompatImageView icon, so each binding fits only its own layout.
 */
public final class ItemMainTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView photo;

  @NonNull
  public final AppCompatImageView vipIcon;

  private ItemMainTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView photo, @NonNull AppCompatImageView vipIcon) {
    this.rootView = rootView;
    this.photo = photo;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, which the caller attaches itself; the three-argument form can
    // attach it instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only informs the layout params here, and addView below attaches the view
    // if asked.
    View root = inflater.inflate(R.layout.item_main_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainTemplateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported.
    int id;
    // Lookups run photo then vip_icon and break out at the first null.
    missingId: {
      id = R.id.photo;
      ImageFilterView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      AppCompatImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
      return new ItemMainTemplateBinding((ConstraintLayout) rootView, photo, vipIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
