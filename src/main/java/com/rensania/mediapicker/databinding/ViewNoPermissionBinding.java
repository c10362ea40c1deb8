/*
 * Binds the view_no_permission layout, a LinearLayout root with the TextViews changeSetting and
 * tvNoPermission. Besides its own inflate overloads, its bind is called by ItemMediaBinding.bind
 * on the incNoPermission view. A failure here therefore also surfaces through that caller.
 */
package com.rensania.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.mediapicker.R;

public final class ViewNoPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeSetting;

  @NonNull
  public final TextView tvNoPermission;

  private ViewNoPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeSetting, @NonNull TextView tvNoPermission) {
    this.rootView = rootView;
    this.changeSetting = changeSetting;
    this.tvNoPermission = tvNoPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is not attached and gets no layout params from a parent. The
   * caller must add it to a container itself.
   */
  @NonNull
  public static ViewNoPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_no_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoPermissionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.changeSetting;
      TextView changeSetting = ViewBindings.findChildViewById(rootView, id);
      if (changeSetting == null) {
        break missingId;
      }

      id = R.id.tvNoPermission;
      TextView tvNoPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPermission == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout. ItemMediaBinding passes in
      // the included view it found by ID, so that include must keep a LinearLayout root.
      return new ViewNoPermissionBinding((LinearLayout) rootView, changeSetting, tvNoPermission);
    }
    // getResourceName returns the package-qualified name of the last ID tried, which makes the
    // message identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
