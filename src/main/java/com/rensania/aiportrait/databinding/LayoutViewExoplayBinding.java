/*
 * Binds a FrameLayout root that holds a nested FrameLayout and a media3 PlayerView. inflate
 * inflates the layout and always passes the root to bind. bind looks up content_layout and then
 * play_view, and returns the binding once both exist. Otherwise it throws a NullPointerException
 * for the first absent id.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class LayoutViewExoplayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Unlike the LinearLayout bindings, where contentLayout is the root itself, this one is a
   * separate FrameLayout looked up among the root's descendants.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final PlayerView playView;

  @NonNull
  public static LayoutViewExoplayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewExoplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params here; the root is added to it below only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_view_exoplay, parent, false);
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

  private LayoutViewExoplayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull PlayerView playView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.playView = playView;
  }

  @NonNull
  public static LayoutViewExoplayBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with id still set to it. With content_layout present and
    // play_view absent, the message ends with the resource name ending in id/play_view.
    missingId: {
      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.play_view;
      PlayerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed.
      return new LayoutViewExoplayBinding((FrameLayout) rootView, contentLayout, playView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
