/*
 * Binds the inc_embed_sub layout, whose LinearLayout root also serves as contentLayout, plus four
 * required TextViews. bind can be called on a view inflated here or on an included copy inside
 * another layout. Lookups search only below the view passed in, so each copy of the layout gets
 * its own binding.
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

public final class IncEmbedSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; both fields point at the root LinearLayout.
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
  public final TextView subscribe;

  private IncEmbedSubBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull TextView subPrice, @NonNull TextView subPriceTitle, @NonNull TextView subType,
      @NonNull TextView subscribe) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.subPrice = subPrice;
    this.subPriceTitle = subPriceTitle;
    this.subType = subType;
    this.subscribe = subscribe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncEmbedSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncEmbedSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inc_embed_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncEmbedSubBinding bind(@NonNull View rootView) {
    // The root itself serves as the content layout.
    LinearLayout contentLayout = (LinearLayout) rootView;

    // The cast above runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException rather than the missing-view error.
    int id;
    // The four TextViews are checked in order, and id is left on the first one not found.
    missingId: {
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

      id = R.id.subscribe;
      TextView subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      return new IncEmbedSubBinding((LinearLayout) rootView, contentLayout, subPrice, subPriceTitle,
          subType, subscribe);
    }
    // The message gets the missing id's resource name. For an included copy this names the inner
    // id, such as subPrice, not the include.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
