/*
 * Holds typed references to the item_work layout: a FrameLayout root holding a
 * CircularProgressBar, a FrameLayout named loading, two AppCompatImageViews, an ImageFilterView
 * and a TextView. Callers either inflate the layout, which passes the new root to bind, or bind a
 * root they already have. bind resolves all six children up front and throws if any is absent, so
 * every public field is non-null once a holder exists.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class ItemWorkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircularProgressBar circularProgressBar;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final AppCompatImageView more;

  @NonNull
  public final ImageFilterView photo;

  @NonNull
  public final AppCompatImageView redPoint;

  @NonNull
  public final TextView time;

  /**
   * Private, so bind is the only way to build a holder, and every argument has therefore already
   * been found in the tree.
   */
  private ItemWorkBinding(@NonNull FrameLayout rootView,
      @NonNull CircularProgressBar circularProgressBar, @NonNull FrameLayout loading,
      @NonNull AppCompatImageView more, @NonNull ImageFilterView photo,
      @NonNull AppCompatImageView redPoint, @NonNull TextView time) {
    this.rootView = rootView;
    this.circularProgressBar = circularProgressBar;
    this.loading = loading;
    this.more = more;
    this.photo = photo;
    this.redPoint = redPoint;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attaching, so the caller gets a
    // detached root and must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here makes inflate return the new root rather than parent, while a non-null parent
    // still supplies layout params for it.
    View root = inflater.inflate(R.layout.item_work, parent, false);
    // This needs a non-null parent. The one-argument inflate always passes false, so its null
    // parent is never dereferenced.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order: circularProgressBar, loading, more, photo, red_point, time. If
    // more and time were both absent, the break would fire with id still equal to R.id.more, so
    // only that first gap is reported and time is never searched.
    missingId: {
      id = R.id.circularProgressBar;
      CircularProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.more;
      AppCompatImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageFilterView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.red_point;
      AppCompatImageView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ItemWorkBinding((FrameLayout) rootView, circularProgressBar, loading, more, photo,
          redPoint, time);
    }
    // Turns the numeric id into its resource name for the message, so the error shows the view's
    // id name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
