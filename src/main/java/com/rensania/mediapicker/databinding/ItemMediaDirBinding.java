/*
 * Binds the item_media_dir layout, a ConstraintLayout root with five children: the LinearLayout
 * dirInfo, the TextViews dirName and photoNumber, the FrameLayout flItem and the ImageView
 * itemImage. inflate builds the views and delegates to bind, which looks up each child under the
 * root in declaration order. bind builds the instance only when all five are present. The private
 * constructor stores the references unchanged, and getRoot returns the root with its concrete
 * ConstraintLayout type.
 */
package com.rensania.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.mediapicker.R;

public final class ItemMediaDirBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dirInfo;

  @NonNull
  public final TextView dirName;

  @NonNull
  public final FrameLayout flItem;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView photoNumber;

  private ItemMediaDirBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout dirInfo,
      @NonNull TextView dirName, @NonNull FrameLayout flItem, @NonNull ImageView itemImage,
      @NonNull TextView photoNumber) {
    this.rootView = rootView;
    this.dirInfo = dirInfo;
    this.dirName = dirName;
    this.flItem = flItem;
    this.itemImage = itemImage;
    this.photoNumber = photoNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaDirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned View is the layout's root, not parent. That root
    // is what bind casts to ConstraintLayout, and attaching happens separately below.
    View root = inflater.inflate(R.layout.item_media_dir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaDirBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump to the shared throw with id already set.
    // Example: if only photoNumber is absent, the first four lookups pass, id becomes
    // R.id.photoNumber, and that name is reported.
    missingId: {
      id = R.id.dirInfo;
      LinearLayout dirInfo = ViewBindings.findChildViewById(rootView, id);
      if (dirInfo == null) {
        break missingId;
      }

      id = R.id.dirName;
      TextView dirName = ViewBindings.findChildViewById(rootView, id);
      if (dirName == null) {
        break missingId;
      }

      id = R.id.flItem;
      FrameLayout flItem = ViewBindings.findChildViewById(rootView, id);
      if (flItem == null) {
        break missingId;
      }

      id = R.id.itemImage;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.photoNumber;
      TextView photoNumber = ViewBindings.findChildViewById(rootView, id);
      if (photoNumber == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new ItemMediaDirBinding((ConstraintLayout) rootView, dirInfo, dirName, flItem,
          itemImage, photoNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
