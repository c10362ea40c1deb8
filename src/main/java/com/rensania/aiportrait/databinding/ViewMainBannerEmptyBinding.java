/*
 * Binds the view_main_banner_empty layout: a LinearLayout root containing an included refresh
 * section and a tips text. bind finds the included view and wraps it with
 * ViewRefreshEmptyBinding.bind, then finds tips_bt. It returns a complete binding only when both
 * exist.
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

public final class ViewMainBannerEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding over the view found under R.id.refresh_layout; its children are reached
   * through it.
   */
  @NonNull
  public final ViewRefreshEmptyBinding refreshLayout;

  @NonNull
  public final TextView tipsBt;

  private ViewMainBannerEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull ViewRefreshEmptyBinding refreshLayout, @NonNull TextView tipsBt) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.tipsBt = tipsBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainBannerEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainBannerEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the explicit addView does the attaching and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_main_banner_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainBannerEmptyBinding bind(@NonNull View rootView) {
    int id;
    // refresh_layout is checked and bound before tips_bt, so when both are absent the message
    // names refresh_layout.
    missingId: {
      id = R.id.refresh_layout;
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      // Runs only after the included view was found; an error from the nested bind stops binding
      // before tips_bt is looked up.
      ViewRefreshEmptyBinding binding_refreshLayout = ViewRefreshEmptyBinding.bind(refreshLayout);

      id = R.id.tips_bt;
      TextView tipsBt = ViewBindings.findChildViewById(rootView, id);
      if (tipsBt == null) {
        break missingId;
      }

      // The cast requires the root element to be a LinearLayout.
      return new ViewMainBannerEmptyBinding((LinearLayout) rootView, binding_refreshLayout, tipsBt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
