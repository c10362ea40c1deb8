/*
 * Binds a FrameLayout root to its single PlayerView child, whose id is playView, not play_view as
 * in the other player layout. inflate inflates the layout and passes the root to bind. bind finds
 * the player by id and returns the binding, or throws a NullPointerException naming the id.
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

public final class LayoutViewExoplayFullCropCenterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView playView;

  @NonNull
  public static LayoutViewExoplayFullCropCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewExoplayFullCropCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the view is added at most once, by addView below, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_view_exoplay_full_crop_center, parent, false);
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

  private LayoutViewExoplayFullCropCenterBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView playView) {
    this.rootView = rootView;
    this.playView = playView;
  }

  @NonNull
  public static LayoutViewExoplayFullCropCenterBinding bind(@NonNull View rootView) {
    int id;
    // If the player lookup returns null, break skips the return and the code after the block
    // reports the resource name of R.id.playView.
    missingId: {
      id = R.id.playView;
      PlayerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      // The root is cast only after the player is found, so a missing player is reported before a
      // wrong root type.
      return new LayoutViewExoplayFullCropCenterBinding((FrameLayout) rootView, playView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
