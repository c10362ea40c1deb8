/*
 * Binds the view_hot_empty layout: a LinearLayout root with an included refresh section and a
 * title text. bind first finds the included view and wraps it through
 * ViewRefreshEmptyBinding.bind, then finds the title. Callers therefore reach the included
 * section's children through the nested binding held in refreshLayout.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class ViewHotEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding built from the view found under R.id.refresh_layout, not the view
   * itself.
   */
  @NonNull
  public final ViewRefreshEmptyBinding refreshLayout;

  @NonNull
  public final TextView title;

  private ViewHotEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull ViewRefreshEmptyBinding refreshLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHotEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHotEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; addView attaches the root when asked and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_hot_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHotEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Order matters: refresh_layout is found and bound before title is looked up, so a layout
    // missing both reports refresh_layout.
    missingId: {
      id = R.id.refresh_layout;
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      // Only runs once the included view is known to exist; any failure inside the nested bind
      // surfaces from this call before title is checked.
      ViewRefreshEmptyBinding binding_refreshLayout = ViewRefreshEmptyBinding.bind(refreshLayout);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root element to be a LinearLayout.
      return new ViewHotEmptyBinding((LinearLayout) rootView, binding_refreshLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
