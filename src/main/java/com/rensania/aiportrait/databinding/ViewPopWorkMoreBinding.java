/*
 * Binds the view_pop_work_more layout: a FrameLayout root with two required LinearLayout children,
 * under the ids delete and save_photo. inflate builds the tree and passes it to bind. bind looks
 * up both children and returns the binding, or throws naming whichever id is missing first.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class ViewPopWorkMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * LinearLayout under R.id.delete; non-null once bind returns.
   */
  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final LinearLayout savePhoto;

  private ViewPopWorkMoreBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout delete,
      @NonNull LinearLayout savePhoto) {
    this.rootView = rootView;
    this.delete = delete;
    this.savePhoto = savePhoto;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopWorkMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopWorkMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; addView attaches the root when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_pop_work_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopWorkMoreBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup makes the message name the first missing child, with delete
    // checked before save_photo.
    missingId: {
      id = R.id.delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.save_photo;
      LinearLayout savePhoto = ViewBindings.findChildViewById(rootView, id);
      if (savePhoto == null) {
        break missingId;
      }

      // The cast requires the root element to be a FrameLayout.
      return new ViewPopWorkMoreBinding((FrameLayout) rootView, delete, savePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
