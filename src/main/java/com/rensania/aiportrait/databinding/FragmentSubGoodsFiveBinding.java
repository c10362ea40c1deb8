/*
 * Wraps the fragment_sub_goods_five layout, a ConstraintLayout root holding direct child views and
 * three included layouts. bind looks up each child in declaration order. Each include's root is
 * handed to that include's own binding class, so the fields for includes hold nested bindings
 * rather than Views. The first missing id stops bind and is reported by resource name. Only a full
 * set of lookups reaches the private constructor.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class FragmentSubGoodsFiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout goodsList;

  @NonNull
  public final Guideline guideline;

  /**
   * Nested binding built by IncEmbedSubBtnBinding.bind from the included root; views inside the
   * include are reached through this object, not through fields of this class.
   */
  @NonNull
  public final IncEmbedSubBtnBinding incRecommendSub;

  @NonNull
  public final IncRecommendSubFringeBinding incRecommendSubFringe;

  /**
   * The field name incSubGoods differs from its type IncEmbedSubHowMuchPerWeekBtnBinding, so look
   * up usages by the id incSubGoods.
   */
  @NonNull
  public final IncEmbedSubHowMuchPerWeekBtnBinding incSubGoods;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView restore;

  @NonNull
  public final TextView termsOfUse;

  @NonNull
  public final FrameLayout weekLayout;

  @NonNull
  public final FrameLayout yearLayout;

  @NonNull
  public static FragmentSubGoodsFiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubGoodsFiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so the parent only gives layout params here;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sub_goods_five, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentSubGoodsFiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout goodsList, @NonNull Guideline guideline,
      @NonNull IncEmbedSubBtnBinding incRecommendSub,
      @NonNull IncRecommendSubFringeBinding incRecommendSubFringe,
      @NonNull IncEmbedSubHowMuchPerWeekBtnBinding incSubGoods, @NonNull TextView privacyPolicy,
      @NonNull TextView restore, @NonNull TextView termsOfUse, @NonNull FrameLayout weekLayout,
      @NonNull FrameLayout yearLayout) {
    this.rootView = rootView;
    this.goodsList = goodsList;
    this.guideline = guideline;
    this.incRecommendSub = incRecommendSub;
    this.incRecommendSubFringe = incRecommendSubFringe;
    this.incSubGoods = incSubGoods;
    this.privacyPolicy = privacyPolicy;
    this.restore = restore;
    this.termsOfUse = termsOfUse;
    this.weekLayout = weekLayout;
    this.yearLayout = yearLayout;
  }

  @NonNull
  public static FragmentSubGoodsFiveBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Lookups follow declaration order. A miss leaves id on the failing view, for example
      // R.id.guideline if goodsList was found but the guideline was not.
      id = R.id.goodsList;
      LinearLayout goodsList = ViewBindings.findChildViewById(rootView, id);
      if (goodsList == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.incRecommendSub;
      // Found as a plain View because its concrete type matters only to the nested binding. The id
      // must be on the include's root for the lookup to succeed.
      View incRecommendSub = ViewBindings.findChildViewById(rootView, id);
      if (incRecommendSub == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so anything it throws comes out before the
      // rest of this layout is checked.
      IncEmbedSubBtnBinding binding_incRecommendSub = IncEmbedSubBtnBinding.bind(incRecommendSub);

      id = R.id.incRecommendSubFringe;
      View incRecommendSubFringe = ViewBindings.findChildViewById(rootView, id);
      if (incRecommendSubFringe == null) {
        break missingId;
      }
      // Same pattern as the include above: null check first, then the nested binding is built from
      // the found root.
      IncRecommendSubFringeBinding binding_incRecommendSubFringe = IncRecommendSubFringeBinding.bind(incRecommendSubFringe);

      id = R.id.incSubGoods;
      View incSubGoods = ViewBindings.findChildViewById(rootView, id);
      if (incSubGoods == null) {
        break missingId;
      }
      IncEmbedSubHowMuchPerWeekBtnBinding binding_incSubGoods = IncEmbedSubHowMuchPerWeekBtnBinding.bind(incSubGoods);

      id = R.id.privacyPolicy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.restore;
      TextView restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      id = R.id.termsOfUse;
      TextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      // The snake_case id week_layout maps to the camelCase field weekLayout, as year_layout maps
      // to yearLayout below.
      id = R.id.week_layout;
      FrameLayout weekLayout = ViewBindings.findChildViewById(rootView, id);
      if (weekLayout == null) {
        break missingId;
      }

      id = R.id.year_layout;
      FrameLayout yearLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearLayout == null) {
        break missingId;
      }

      // The three include fields receive the nested bindings, not the include root Views found
      // earlier. A root that is not a ConstraintLayout fails this cast.
      return new FragmentSubGoodsFiveBinding((ConstraintLayout) rootView, goodsList, guideline,
          binding_incRecommendSub, binding_incRecommendSubFringe, binding_incSubGoods,
          privacyPolicy, restore, termsOfUse, weekLayout, yearLayout);
    }
    // The id still holds the first lookup that failed, and getResourceName turns it into a full
    // name such as package:id/restore for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
