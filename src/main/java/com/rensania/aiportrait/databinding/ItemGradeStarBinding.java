/*
 * Binds item_grade_star: a FrameLayout root holding an AppCompatImageView iv_star and a
 * LinearLayoutCompat ll_star. bind looks for iv_star, then ll_star, under the root and throws a
 * NullPointerException naming the first one missing. Both inflate overloads end in bind.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class ItemGradeStarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivStar;

  @NonNull
  public final LinearLayoutCompat llStar;

  private ItemGradeStarBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView ivStar,
      @NonNull LinearLayoutCompat llStar) {
    this.rootView = rootView;
    this.ivStar = ivStar;
    this.llStar = llStar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGradeStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater works against parent but does not attach the root. If attachToParent is true the
   * root is added with addView, so parent must then be non-null.
   */
  @NonNull
  public static ItemGradeStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_grade_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGradeStarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups run in order, so if both views are missing only iv_star is named.
    missingId: {
      id = R.id.iv_star;
      AppCompatImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.ll_star;
      LinearLayoutCompat llStar = ViewBindings.findChildViewById(rootView, id);
      if (llStar == null) {
        break missingId;
      }

      // Reached with both children found; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ItemGradeStarBinding((FrameLayout) rootView, ivStar, llStar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
