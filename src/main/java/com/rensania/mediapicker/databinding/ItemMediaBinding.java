/*
 * Binds the item_media layout: a ConstraintLayout root with a FrameLayout, an ImageView, a
 * TextView and an included sub-layout, which is wrapped in its own ViewNoPermissionBinding. bind
 * checks each child in order and builds the nested binding along the way. One call therefore gives
 * typed access to the whole item, including the included layout's two TextViews through
 * incNoPermission.
 */
package com.rensania.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.mediapicker.R;

public final class ItemMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flItem;

  /**
   * Holds a nested binding rather than a View; the included layout's root view is reached through
   * incNoPermission.getRoot().
   */
  @NonNull
  public final ViewNoPermissionBinding incNoPermission;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView name;

  private ItemMediaBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flItem,
      @NonNull ViewNoPermissionBinding incNoPermission, @NonNull ImageView itemImage,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.flItem = flItem;
    this.incNoPermission = incNoPermission;
    this.itemImage = itemImage;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.flItem;
      FrameLayout flItem = ViewBindings.findChildViewById(rootView, id);
      if (flItem == null) {
        break missingId;
      }

      id = R.id.incNoPermission;
      // Looked up as a plain View because its concrete type is checked later, by the nested bind's
      // cast to LinearLayout.
      View incNoPermission = ViewBindings.findChildViewById(rootView, id);
      if (incNoPermission == null) {
        break missingId;
      }
      // Runs before itemImage and name are checked. A child missing inside the included layout
      // therefore throws from the nested bind and names that inner ID, even if later children here
      // are also absent.
      ViewNoPermissionBinding binding_incNoPermission = ViewNoPermissionBinding.bind(incNoPermission);

      id = R.id.itemImage;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemMediaBinding((ConstraintLayout) rootView, flItem, binding_incNoPermission,
          itemImage, name);
    }
    // id still holds the last ID assigned before the break, so the message names the child that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
