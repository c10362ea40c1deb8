/*
 * Maps a LinearLayout-rooted layout with four TextViews onto typed final fields: a weekly average,
 * a price, a price title and a type. Both inflate overloads finish in bind, which can also be
 * called on a root inflated elsewhere. bind checks the children in a fixed order and returns an
 * immutable binding only when all four exist. Otherwise it throws a NullPointerException naming
 * the first id it could not find.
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

public final class IncEmbedSubHowMuchPerWeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root view itself, cast once in bind and stored twice, not a nested layout found by
   * id.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Its field name differs from its resource id, sub_average_every_week.
   */
  @NonNull
  public final TextView subAverageEveryWeek;

  @NonNull
  public final TextView subPrice;

  @NonNull
  public final TextView subPriceTitle;

  @NonNull
  public final TextView subType;

  @NonNull
  public static IncEmbedSubHowMuchPerWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries no parent layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncEmbedSubHowMuchPerWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent shape the layout params without adding the
    // view twice. addView below attaches it only on request, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.inc_embed_sub_how_much_per_week, parent, false);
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

  private IncEmbedSubHowMuchPerWeekBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView subAverageEveryWeek,
      @NonNull TextView subPrice, @NonNull TextView subPriceTitle, @NonNull TextView subType) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.subAverageEveryWeek = subAverageEveryWeek;
    this.subPrice = subPrice;
    this.subPriceTitle = subPriceTitle;
    this.subType = subType;
  }

  @NonNull
  public static IncEmbedSubHowMuchPerWeekBinding bind(@NonNull View rootView) {
    int id;
    // Each null result jumps past the return with id set to the failing lookup. For example, if
    // the weekly average view exists but subPrice does not, id is R.id.subPrice and the message
    // ends with the resource name ending in id/subPrice.
    missingId: {
      // The cast is checked before any child lookup, so a wrong root type surfaces as
      // ClassCastException first.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.sub_average_every_week;
      TextView subAverageEveryWeek = ViewBindings.findChildViewById(rootView, id);
      if (subAverageEveryWeek == null) {
        break missingId;
      }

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

      return new IncEmbedSubHowMuchPerWeekBinding((LinearLayout) rootView, contentLayout,
          subAverageEveryWeek, subPrice, subPriceTitle, subType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
