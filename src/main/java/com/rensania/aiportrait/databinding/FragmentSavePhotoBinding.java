/*
 * Inflates fragment_save_photo and binds its LinearLayout root to two required children: the
 * photoPage image view and the savePhoto LinearLayoutCompat. The two inflate overloads feed bind.
 * bind finds photo_page and then save_photo, and throws a NullPointerException with the first
 * missing id's resource name.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class FragmentSavePhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView photoPage;

  @NonNull
  public final LinearLayoutCompat savePhoto;

  private FragmentSavePhotoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView photoPage, @NonNull LinearLayoutCompat savePhoto) {
    this.rootView = rootView;
    this.photoPage = photoPage;
    this.savePhoto = savePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSavePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, reaches bind; addView below adds it
    // only on request and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_save_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSavePhotoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.photo_page;
      AppCompatImageView photoPage = ViewBindings.findChildViewById(rootView, id);
      if (photoPage == null) {
        break missingId;
      }

      id = R.id.save_photo;
      // Found as a LinearLayoutCompat; a view of another class under save_photo throws
      // ClassCastException on this assignment.
      LinearLayoutCompat savePhoto = ViewBindings.findChildViewById(rootView, id);
      if (savePhoto == null) {
        break missingId;
      }

      return new FragmentSavePhotoBinding((LinearLayout) rootView, photoPage, savePhoto);
    }
    // id is photo_page when that view is absent, otherwise save_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
