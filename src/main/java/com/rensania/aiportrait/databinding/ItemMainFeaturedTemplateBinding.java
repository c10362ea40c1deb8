/*
 * Binds the featured-template item layout, a FrameLayout holding four ImageFilterView widgets (bg,
 * bgOne, bgTwo, photo) and a title TextView. inflate builds the view tree from
 * item_main_featured_template and hands it to bind, and bind can also be called directly on an
 * existing root. Once bind returns, every public field is non-null and fixed for the life of the
 * object, and getRoot returns the same FrameLayout that was bound.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class ItemMainFeaturedTemplateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageFilterView bg;

  @NonNull
  public final ImageFilterView bgOne;

  @NonNull
  public final ImageFilterView bgTwo;

  @NonNull
  public final ImageFilterView photo;

  @NonNull
  public final TextView title;

  private ItemMainFeaturedTemplateBinding(@NonNull FrameLayout rootView,
      @NonNull ImageFilterView bg, @NonNull ImageFilterView bgOne, @NonNull ImageFilterView bgTwo,
      @NonNull ImageFilterView photo, @NonNull TextView title) {
    this.rootView = rootView;
    this.bg = bg;
    this.bgOne = bgOne;
    this.bgTwo = bgTwo;
    this.photo = photo;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainFeaturedTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, which yields a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainFeaturedTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and the view is attached below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_main_featured_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is bg, bgOne, bgTwo, photo, title, so when several are missing the exception
   * names the first in that order; with photo and title both absent it reports photo.
   */
  @NonNull
  public static ItemMainFeaturedTemplateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported.
    int id;
    // Leaving this labeled block early means a lookup failed, and its only normal exit is the
    // return.
    missingId: {
      id = R.id.bg;
      ImageFilterView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bg_one;
      ImageFilterView bgOne = ViewBindings.findChildViewById(rootView, id);
      if (bgOne == null) {
        break missingId;
      }

      id = R.id.bg_two;
      ImageFilterView bgTwo = ViewBindings.findChildViewById(rootView, id);
      if (bgTwo == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageFilterView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout, and any other root type raises
      // ClassCastException.
      return new ItemMainFeaturedTemplateBinding((FrameLayout) rootView, bg, bgOne, bgTwo, photo,
          title);
    }
    // The message uses the resource name of the last ID assigned, which is the one that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
