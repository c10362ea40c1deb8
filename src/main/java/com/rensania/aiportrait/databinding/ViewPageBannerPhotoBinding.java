/*
 * Binds a FrameLayout root to a single ImageFilterView child with the id photo. The inflate
 * overloads inflate the layout and pass the root to bind. bind finds the child by id and returns
 * the binding. If the child is missing, it throws a NullPointerException naming that id.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class ViewPageBannerPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * ImageFilterView comes from the ConstraintLayout utils package; it is the only child with a
   * field here.
   */
  @NonNull
  public final ImageFilterView photo;

  @NonNull
  public static ViewPageBannerPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is attached to nothing and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPageBannerPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only sets layout params. addView below runs only when
    // attachToParent is true and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_page_banner_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private ViewPageBannerPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageFilterView photo) {
    this.rootView = rootView;
    this.photo = photo;
  }

  @NonNull
  public static ViewPageBannerPhotoBinding bind(@NonNull View rootView) {
    int id;
    // If the photo lookup returns null, break exits the block and the code after it reports
    // R.id.photo by its resource name.
    missingId: {
      id = R.id.photo;
      ImageFilterView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after the photo child is found, so a missing child is
      // reported before a wrong root type.
      return new ViewPageBannerPhotoBinding((FrameLayout) rootView, photo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
