/*
 * Binds the retention discount dialog layout over a FrameLayout root: offer and price texts with
 * their descriptions, a title, a buy row, a close image, a quote row, a getSubscribe text, a plain
 * background view, and five Guidelines. bind resolves fifteen children in a fixed order, aborting
 * at the first absent id, and only then calls the private constructor. inflate builds the tree
 * first and then delegates to bind, so both entry paths yield a binding whose fields are all
 * non-null.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class DialogRetentionDiscountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buy;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView getSubscribe;

  /**
   * Guidelines are required like the visible views; removing any of the five from the layout makes
   * bind throw, even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline guideV1;

  @NonNull
  public final Guideline guideV2;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final TextView offer;

  @NonNull
  public final TextView offerDescribe;

  @NonNull
  public final TextView offerPrice;

  @NonNull
  public final TextView offerPriceDescribe;

  @NonNull
  public final LinearLayout quote;

  /**
   * Typed as plain View, so any view class declared for this id passes the lookup without a cast
   * failure.
   */
  @NonNull
  public final View subBtnBg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public static DialogRetentionDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRetentionDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; with true it would return the
    // parent and the id lookups would run against the wrong view.
    View root = inflater.inflate(R.layout.dialog_retention_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private DialogRetentionDiscountBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buy, @NonNull ImageView close, @NonNull TextView getSubscribe,
      @NonNull Guideline guideV1, @NonNull Guideline guideV2, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull TextView offer,
      @NonNull TextView offerDescribe, @NonNull TextView offerPrice,
      @NonNull TextView offerPriceDescribe, @NonNull LinearLayout quote, @NonNull View subBtnBg,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buy = buy;
    this.close = close;
    this.getSubscribe = getSubscribe;
    this.guideV1 = guideV1;
    this.guideV2 = guideV2;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.offer = offer;
    this.offerDescribe = offerDescribe;
    this.offerPrice = offerPrice;
    this.offerPriceDescribe = offerPriceDescribe;
    this.quote = quote;
    this.subBtnBg = subBtnBg;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogRetentionDiscountBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // Lookups follow the constructor's parameter order; the block exits at the first null, so
    // later ids are neither searched nor reported.
    missingId: {
      id = R.id.buy;
      LinearLayout buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.getSubscribe;
      TextView getSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (getSubscribe == null) {
        break missingId;
      }

      // The five Guideline lookups are checked like the others; the generic lookup casts on
      // assignment, so a non-Guideline view at one of these ids throws ClassCastException rather
      // than reporting a missing view.
      id = R.id.guideV1;
      Guideline guideV1 = ViewBindings.findChildViewById(rootView, id);
      if (guideV1 == null) {
        break missingId;
      }

      id = R.id.guideV2;
      Guideline guideV2 = ViewBindings.findChildViewById(rootView, id);
      if (guideV2 == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.offer;
      TextView offer = ViewBindings.findChildViewById(rootView, id);
      if (offer == null) {
        break missingId;
      }

      id = R.id.offerDescribe;
      TextView offerDescribe = ViewBindings.findChildViewById(rootView, id);
      if (offerDescribe == null) {
        break missingId;
      }

      id = R.id.offerPrice;
      TextView offerPrice = ViewBindings.findChildViewById(rootView, id);
      if (offerPrice == null) {
        break missingId;
      }

      id = R.id.offerPriceDescribe;
      TextView offerPriceDescribe = ViewBindings.findChildViewById(rootView, id);
      if (offerPriceDescribe == null) {
        break missingId;
      }

      id = R.id.quote;
      LinearLayout quote = ViewBindings.findChildViewById(rootView, id);
      if (quote == null) {
        break missingId;
      }

      id = R.id.subBtnBg;
      View subBtnBg = ViewBindings.findChildViewById(rootView, id);
      if (subBtnBg == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new DialogRetentionDiscountBinding((FrameLayout) rootView, buy, close, getSubscribe,
          guideV1, guideV2, guideline1, guideline2, guideline3, offer, offerDescribe, offerPrice,
          offerPriceDescribe, quote, subBtnBg, tvTitle);
    }
    // id holds the failed lookup: if guideline2 and offer were both absent, the loop of checks
    // stops at guideline2 and the message names only that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
