/*
 * Binds the seed item layout, a FrameLayout root with five required children: a
 * CircularProgressBar, a SaveMoreSelectImage photo, a retry icon, a ShapeBlurView and a vip icon.
 * inflate loads item_seed and passes it to bind, which looks up the children in that order and
 * returns only when every one is present. The field types fix the progress bar, blur view and
 * photo classes, so the layout must use those classes under the matching IDs.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;
import com.rensania.aiportrait.common.view.SaveMoreSelectImage;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import net.center.blurview.ShapeBlurView;

/**
 * Five children plus the root, all final and set once by the private constructor.
 */
public final class ItemSeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircularProgressBar circularProgressBar;

  @NonNull
  public final SaveMoreSelectImage photo;

  @NonNull
  public final AppCompatImageView retry;

  @NonNull
  public final ShapeBlurView shapeBlur;

  @NonNull
  public final AppCompatImageView vipIcon;

  private ItemSeedBinding(@NonNull FrameLayout rootView,
      @NonNull CircularProgressBar circularProgressBar, @NonNull SaveMoreSelectImage photo,
      @NonNull AppCompatImageView retry, @NonNull ShapeBlurView shapeBlur,
      @NonNull AppCompatImageView vipIcon) {
    this.rootView = rootView;
    this.circularProgressBar = circularProgressBar;
    this.photo = photo;
    this.retry = retry;
    this.shapeBlur = shapeBlur;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant with no parent, so the root gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still giving parent lets the inflater compute layout params, and addView
    // then attaches the view only when asked.
    View root = inflater.inflate(R.layout.item_seed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported.
    int id;
    // The five lookups run in sequence, and any null exits this block with id naming the view that
    // failed, skipping the rest.
    missingId: {
      id = R.id.circularProgressBar;
      // A view of another class under this ID causes a ClassCastException on assignment, not the
      // missing-view error.
      CircularProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.photo;
      SaveMoreSelectImage photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.retry;
      AppCompatImageView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.shapeBlur;
      ShapeBlurView shapeBlur = ViewBindings.findChildViewById(rootView, id);
      if (shapeBlur == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      AppCompatImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      // The root must be a FrameLayout, and any other root type makes this cast throw.
      return new ItemSeedBinding((FrameLayout) rootView, circularProgressBar, photo, retry,
          shapeBlur, vipIcon);
    }
    // If retry and shapeBlur are both absent, the checks stop at retry, so the message gives the
    // retry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
