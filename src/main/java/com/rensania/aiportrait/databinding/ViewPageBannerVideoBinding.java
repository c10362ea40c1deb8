/*
 * Wraps the view_page_banner_video layout so callers reach its required PlayerView through the
 * video field rather than by looking it up by id. Both inflate overloads inflate the layout and
 * hand the root to bind, which finds the child and builds the binding or throws if it is absent.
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

public final class ViewPageBannerVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView video;

  @NonNull
  public static ViewPageBannerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the root are not applied, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPageBannerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind receives the layout root itself; attaching is done
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_page_banner_video, parent, false);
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

  private ViewPageBannerVideoBinding(
      @NonNull FrameLayout rootView,
      @NonNull PlayerView video) {
    this.rootView = rootView;
    this.video = video;
  }

  @NonNull
  public static ViewPageBannerVideoBinding bind(@NonNull View rootView) {
    // Breaks out of the block to report the missing child view by its resource name.
    int id;
    missingId: {
      id = R.id.video;
      PlayerView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new ViewPageBannerVideoBinding((FrameLayout) rootView, video);
    }
    // getResourceName gives the id in package:type/entry form for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
