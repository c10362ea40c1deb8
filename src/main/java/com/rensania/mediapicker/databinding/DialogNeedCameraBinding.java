/*
 * Holds typed references to the dialog_need_camera layout's FrameLayout root and its two
 * TextViews, tipsContentText and yes. The inflate overloads build the views and pass the new root
 * to bind, and bind can also wrap a root inflated elsewhere. Only bind calls the private
 * constructor, so any instance returned has every field set.
 */
package com.rensania.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.mediapicker.R;

public final class DialogNeedCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tipsContentText;

  @NonNull
  public final TextView yes;

  private DialogNeedCameraBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tipsContentText, @NonNull TextView yes) {
    this.rootView = rootView;
    this.tipsContentText = tipsContentText;
    this.yes = yes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNeedCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNeedCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the returned View is the layout's own root, which bind
    // then casts. Passing parent still gives that root layout params based on parent.
    View root = inflater.inflate(R.layout.dialog_need_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNeedCameraBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tips_content_text;
      TextView tipsContentText = ViewBindings.findChildViewById(rootView, id);
      if (tipsContentText == null) {
        break missingId;
      }

      id = R.id.yes;
      TextView yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // a ClassCastException.
      return new DialogNeedCameraBinding((FrameLayout) rootView, tipsContentText, yes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
