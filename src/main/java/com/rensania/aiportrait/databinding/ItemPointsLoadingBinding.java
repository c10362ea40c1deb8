/*
 * Wraps a layout whose only bound view is its ConstraintLayout root. The inflate overloads inflate
 * that layout and hand the root to bind, which only checks for null and casts it.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rensania.aiportrait.R;

public final class ItemPointsLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public static ItemPointsLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only shapes layout params, and addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_points_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemPointsLoadingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ItemPointsLoadingBinding bind(@NonNull View rootView) {
    // No child lookup would dereference rootView, and a cast of null succeeds. Without this check,
    // a null root would end up in the @NonNull field.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemPointsLoadingBinding((ConstraintLayout) rootView);
  }
}
