/*
 * Binds a ConstraintLayout-rooted layout with two TextViews, a points count and a price. Inflation
 * always ends in bind, which looks up both children by id, in that order. bind returns the binding
 * when both are found and otherwise throws a NullPointerException naming the missing id.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class ItemPointsPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pointsCount;

  @NonNull
  public final TextView price;

  @NonNull
  public static ItemPointsPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointsPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout params. addView attaches the root
    // when asked and requires a non-null parent then.
    View root = inflater.inflate(R.layout.item_points_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemPointsPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pointsCount, @NonNull TextView price) {
    this.rootView = rootView;
    this.pointsCount = pointsCount;
    this.price = price;
  }

  @NonNull
  public static ItemPointsPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup returns null, break skips the return with id still set to that lookup. If
    // pointsCount is present but price is not, the message ends with the resource name ending in
    // id/price.
    missingId: {
      id = R.id.pointsCount;
      TextView pointsCount = ViewBindings.findChildViewById(rootView, id);
      if (pointsCount == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a wrong root type.
      return new ItemPointsPurchaseBinding((ConstraintLayout) rootView, pointsCount, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
