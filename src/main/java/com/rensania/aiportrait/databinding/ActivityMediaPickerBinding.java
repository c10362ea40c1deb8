/*
 * Gives typed handles on the media-picker layout's views. Either inflate overload inflates the
 * layout and passes its root to bind, which finds the back icon, the mediaPicker container and the
 * prompt button by id. It returns the binding, or throws naming the first child it cannot find.
 * The caller shows getRoot and uses the public fields.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

/**
 * Binds activity_media_picker: a back icon, the prompt button and the mediaPicker fragment
 * container. Every field is non-null after bind.
 */
public final class ActivityMediaPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout mediaPicker;

  @NonNull
  public final TextView prompt;

  private ActivityMediaPickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout mediaPicker, @NonNull TextView prompt) {
    this.rootView = rootView;
    this.back = back;
    this.mediaPicker = mediaPicker;
    this.prompt = prompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes go unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached still lets the parent decide the root's layout params; the root is added
    // only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_media_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaPickerBinding bind(@NonNull View rootView) {
    // Looks up each required child in field order; the first missing one is reported by its
    // resource name.
    int id;
    // The lookups run back, media_picker, prompt; a break keeps id at the failed one, so with the
    // first two found and no prompt the message ends in prompt's resource name.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.media_picker;
      FrameLayout mediaPicker = ViewBindings.findChildViewById(rootView, id);
      if (mediaPicker == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMediaPickerBinding((LinearLayout) rootView, back, mediaPicker, prompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
