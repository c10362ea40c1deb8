/*
 * Builds or wraps the activity_share layout and hands out its back button and its two FrameLayout
 * containers, one for the preview and one for the social-media buttons. Inflation always goes
 * through bind, which checks the three children in a fixed order before the private constructor
 * runs. A caller gets either a fully populated binding or a NullPointerException naming the first
 * ID that is not found in the view tree.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

/**
 * Binds activity_share: the back button and the preview and social-media fragment containers. Every
 * field is non-null after bind.
 */
public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final FrameLayout socialContainer;

  private ActivityShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull FrameLayout previewContainer, @NonNull FrameLayout socialContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.previewContainer = previewContainer;
    this.socialContainer = socialContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only so it can derive layout params, with attaching turned off.
    // The manual addView below does the attaching, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Looks up each required child in field order; the first missing one is reported by its
    // resource name.
    int id;
    // Each failed lookup breaks out with id still set to that view's resource ID. If back_button
    // and preview_container resolve but social_container does not, the message reports
    // social_container. The later checks are skipped after the first miss.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.social_container;
      FrameLayout socialContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialContainer == null) {
        break missingId;
      }

      // Only a root inflated as a LinearLayout passes this cast; any other root type throws
      // ClassCastException.
      return new ActivityShareBinding((LinearLayout) rootView, backButton, previewContainer,
          socialContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
