/*
 * Inflates or wraps view_refresh_empty and keeps only its root, because the layout has no child
 * views with IDs to bind. Both inflate overloads end in bind, which casts the given view to
 * LinearLayout and stores it.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensania.aiportrait.R;

/**
 * Binds view_refresh_empty. No child views are bound, so only the root is kept.
 */
public final class ViewRefreshEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewRefreshEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRefreshEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRefreshEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done separately, so attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_refresh_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRefreshEmptyBinding bind(@NonNull View rootView) {
    // This explicit check gives a clear exception for a null argument that ignores the annotation,
    // before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException.
    return new ViewRefreshEmptyBinding((LinearLayout) rootView);
  }
}
