/*
 * Binds the view_home_title_bar layout: a FrameLayout root with an ImageView and a TextView that
 * must both be present. inflate creates the tree and passes it to bind. bind looks up each child
 * once and builds the instance, or throws a NullPointerException that names the missing id.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class ViewHomeTitleBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under R.id.sub_icon below the root; never null once bind returns.
   */
  @NonNull
  public final ImageView subIcon;

  @NonNull
  public final TextView title;

  private ViewHomeTitleBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView subIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.subIcon = subIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that parent only supplies layout params; the explicit addView then
    // attaches the root, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_home_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each lookup, the thrown message names the first missing child,
    // with sub_icon checked before title.
    missingId: {
      id = R.id.sub_icon;
      ImageView subIcon = ViewBindings.findChildViewById(rootView, id);
      if (subIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root element to be a FrameLayout.
      return new ViewHomeTitleBarBinding((FrameLayout) rootView, subIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
