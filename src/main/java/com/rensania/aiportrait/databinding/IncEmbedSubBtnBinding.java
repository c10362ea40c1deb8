/*
 * Maps a LinearLayout-rooted layout with three TextViews, for a price, a price title and a type,
 * onto typed final fields. Both inflate overloads end in bind, and callers can also pass an
 * already inflated root straight to bind. bind looks up each child by id and builds the instance.
 * It throws a NullPointerException naming the first id it cannot find.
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

public final class IncEmbedSubBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, not a separate child, because bind assigns the cast root to
   * both fields.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView subPrice;

  @NonNull
  public final TextView subPriceTitle;

  @NonNull
  public final TextView subType;

  @NonNull
  public static IncEmbedSubBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncEmbedSubBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the addView
    // call below does any attaching. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.inc_embed_sub_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private IncEmbedSubBtnBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView subPrice,
      @NonNull TextView subPriceTitle, @NonNull TextView subType) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.subPrice = subPrice;
    this.subPriceTitle = subPriceTitle;
    this.subType = subType;
  }

  @NonNull
  public static IncEmbedSubBtnBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id just tried.
    // The exception below therefore names the first missing view in the order subPrice,
    // subPriceTitle, subType.
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even if every child exists.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.subPrice;
      TextView subPrice = ViewBindings.findChildViewById(rootView, id);
      if (subPrice == null) {
        break missingId;
      }

      id = R.id.subPriceTitle;
      TextView subPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (subPriceTitle == null) {
        break missingId;
      }

      id = R.id.subType;
      TextView subType = ViewBindings.findChildViewById(rootView, id);
      if (subType == null) {
        break missingId;
      }

      return new IncEmbedSubBtnBinding((LinearLayout) rootView, contentLayout, subPrice,
          subPriceTitle, subType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
