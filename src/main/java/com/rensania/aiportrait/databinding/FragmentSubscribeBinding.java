/*
 * Binds the fragment_subscribe layout: a ConstraintLayout root with two FragmentContainerViews and
 * a Guideline. bind finds cupboardContainer, guideline and subContainer in that order below the
 * root and fails on the first one missing. The inflate overloads only create the view tree and
 * delegate to bind.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class FragmentSubscribeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * No fragment is added here; this field only gives callers the container view.
   */
  @NonNull
  public final FragmentContainerView cupboardContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final FragmentContainerView subContainer;

  private FragmentSubscribeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView cupboardContainer, @NonNull Guideline guideline,
      @NonNull FragmentContainerView subContainer) {
    this.rootView = rootView;
    this.cupboardContainer = cupboardContainer;
    this.guideline = guideline;
    this.subContainer = subContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, then adds the root by hand only when attachToParent
   * is set. A null parent with true throws at addView.
   */
  @NonNull
  public static FragmentSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscribeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each id is set before its lookup, so a break leaves the failing id for the error message.
    missingId: {
      id = R.id.cupboardContainer;
      FragmentContainerView cupboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cupboardContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.subContainer;
      FragmentContainerView subContainer = ViewBindings.findChildViewById(rootView, id);
      if (subContainer == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException even
      // when all three children were found.
      return new FragmentSubscribeBinding((ConstraintLayout) rootView, cupboardContainer, guideline,
          subContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
