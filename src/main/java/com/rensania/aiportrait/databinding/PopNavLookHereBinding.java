/*
 * Wraps the pop_nav_look_here layout, whose FrameLayout root exposes no child views, so the holder
 * carries only that root.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensania.aiportrait.R;

public final class PopNavLookHereBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PopNavLookHereBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopNavLookHereBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopNavLookHereBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as the new root, and attaching by hand
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_nav_look_here, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopNavLookHereBinding bind(@NonNull View rootView) {
    // bind looks up no children, so this null check is the only validation, and it fails with the
    // message "rootView". A root that is not a FrameLayout fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PopNavLookHereBinding((FrameLayout) rootView);
  }
}
