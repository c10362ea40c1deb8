/*
 * Wraps the banner-title item layout, whose root is a RelativeLayout, and holds direct references
 * to its three text views. Callers either inflate the layout through one of the inflate overloads,
 * which end in bind, or pass an already-built view straight to bind. bind resolves every required
 * child once, so later code reads fields instead of repeating view lookups.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

/**
 * Instances come only from bind, since the constructor is private, and all four references are
 * final and set once.
 */
public final class ItemMainBannerTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tipsBt;

  @NonNull
  public final TextView tipsOne;

  @NonNull
  public final TextView tipsTwo;

  private ItemMainBannerTitleBinding(@NonNull RelativeLayout rootView, @NonNull TextView tipsBt,
      @NonNull TextView tipsOne, @NonNull TextView tipsTwo) {
    this.rootView = rootView;
    this.tipsBt = tipsBt;
    this.tipsOne = tipsOne;
    this.tipsTwo = tipsTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainBannerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainBannerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand still lets the inflater build layout params from
    // parent, while attaching stays under the control of attachToParent.
    View root = inflater.inflate(R.layout.item_main_banner_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainBannerTitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported.
    int id;
    // Each lookup that returns null breaks out of this block with id still set to that view's ID,
    // and the return inside is reached only when all three are found.
    missingId: {
      id = R.id.tips_bt;
      TextView tipsBt = ViewBindings.findChildViewById(rootView, id);
      if (tipsBt == null) {
        break missingId;
      }

      id = R.id.tips_one;
      TextView tipsOne = ViewBindings.findChildViewById(rootView, id);
      if (tipsOne == null) {
        break missingId;
      }

      id = R.id.tips_two;
      TextView tipsTwo = ViewBindings.findChildViewById(rootView, id);
      if (tipsTwo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a RelativeLayout.
      return new ItemMainBannerTitleBinding((RelativeLayout) rootView, tipsBt, tipsOne, tipsTwo);
    }
    // getResourceName turns the numeric ID into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
