/*
 * Binds a FrameLayout-rooted container holding a ComposeView and a FragmentContainerView. The
 * inflate overloads inflate the container and pass its root to bind. bind finds both children by
 * id and returns the binding. If either child is missing, it throws a NullPointerException with
 * that child's resource name.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class LayoutComposeContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * As a ComposeView, this child can show Compose content inside the view hierarchy.
   */
  @NonNull
  public final ComposeView composeView;

  /**
   * As a FragmentContainerView, this child hosts fragments; it is separate from composeView.
   */
  @NonNull
  public final FragmentContainerView loadingContainer;

  @NonNull
  public static LayoutComposeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutComposeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout params. addView below
    // attaches on request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.layout_compose_container, parent, false);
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

  private LayoutComposeContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView composeView, @NonNull FragmentContainerView loadingContainer) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.loadingContainer = loadingContainer;
  }

  @NonNull
  public static LayoutComposeContainerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run composeView then loadingContainer; a null result breaks out with id naming that
    // view, so only the first missing one appears in the message.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      FragmentContainerView loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      // The FrameLayout cast happens only once both children are found; a different root type then
      // throws ClassCastException.
      return new LayoutComposeContainerBinding((FrameLayout) rootView, composeView,
          loadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
