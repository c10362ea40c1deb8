/*
 * Binds the tab item layout, a FrameLayout root containing a red-point AppCompatImageView, a tab
 * icon and a tab label. inflate loads item_main_tab and delegates to bind. bind throws a
 * NullPointerException naming the first absent child, so a returned binding always carries all
 * three views. The fields are public and final, so callers read them directly and cannot replace
 * them.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

/**
 * getRoot narrows the ViewBinding return type to FrameLayout, so callers get the concrete
 * container without casting.
 */
public final class ItemMainTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView redPoint;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final TextView tabTv;

  private ItemMainTabBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView redPoint,
      @NonNull ImageView tabIcon, @NonNull TextView tabTv) {
    this.rootView = rootView;
    this.redPoint = redPoint;
    this.tabIcon = tabIcon;
    this.tabTv = tabTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent the inflater derives layout params from it, and passing false leaves
    // the actual attach to the check below.
    View root = inflater.inflate(R.layout.item_main_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainTabBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported.
    int id;
    // Checks run in the order red_point, tab_icon, tab_tv, and the id left in the variable on exit
    // is the one reported.
    missingId: {
      id = R.id.red_point;
      AppCompatImageView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.tab_icon;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      id = R.id.tab_tv;
      TextView tabTv = ViewBindings.findChildViewById(rootView, id);
      if (tabTv == null) {
        break missingId;
      }

      // A ClassCastException here means the bound root is not a FrameLayout.
      return new ItemMainTabBinding((FrameLayout) rootView, redPoint, tabIcon, tabTv);
    }
    // Resolves the numeric ID to its resource name through the root view's Resources, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
