/*
 * Wraps the inc_recommend_sub_fringe layout. It exposes only its FrameLayout root and looks up no
 * children, so bind cannot fail for a missing view.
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

public final class IncRecommendSubFringeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private IncRecommendSubFringeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncRecommendSubFringeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; otherwise it only supplies layout params.
   */
  @NonNull
  public static IncRecommendSubFringeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inc_recommend_sub_fringe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncRecommendSubFringeBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView; this is the only check
    // bind makes.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FrameLayout throws ClassCastException here.
    return new IncRecommendSubFringeBinding((FrameLayout) rootView);
  }
}
