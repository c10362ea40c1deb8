/*
 * Binds the views of the fragment_sub_goods layout to typed fields so callers skip repeated
 * lookups. Either inflate overload builds the view tree and passes it to bind. bind finds eleven
 * required children below the ConstraintLayout root, wraps three of them in their own nested
 * bindings, and throws if any child is absent. The resulting object keeps the root for getRoot and
 * exposes every child as a final public field that nothing changes after construction.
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

/**
 * Only bind calls the private constructor, so an instance exists only when every required view was
 * found.
 */
public final class FragmentSubGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout goodsList;

  @NonNull
  public final Guideline guideline;

  /**
   * Nested binding for the incRecommendSub include. It has the same type as incSubGoods, but each
   * looks up its TextViews only inside its own included view, so their subPrice, subType and other
   * children never collide.
   */
  @NonNull
  public final IncEmbedSubBinding incRecommendSub;

  @NonNull
  public final IncRecommendSubFringeBinding incRecommendSubFringe;

  @NonNull
  public final IncEmbedSubBinding incSubGoods;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView restore;

  @NonNull
  public final FrameLayout sub;

  @NonNull
  public final TextView termsOfUse;

  @NonNull
  public final FrameLayout weekLayout;

  @NonNull
  public final FrameLayout yearLayout;

  private FragmentSubGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout goodsList, @NonNull Guideline guideline,
      @NonNull IncEmbedSubBinding incRecommendSub,
      @NonNull IncRecommendSubFringeBinding incRecommendSubFringe,
      @NonNull IncEmbedSubBinding incSubGoods, @NonNull TextView privacyPolicy,
      @NonNull TextView restore, @NonNull FrameLayout sub, @NonNull TextView termsOfUse,
      @NonNull FrameLayout weekLayout, @NonNull FrameLayout yearLayout) {
    this.rootView = rootView;
    this.goodsList = goodsList;
    this.guideline = guideline;
    this.incRecommendSub = incRecommendSub;
    this.incRecommendSubFringe = incRecommendSubFringe;
    this.incSubGoods = incSubGoods;
    this.privacyPolicy = privacyPolicy;
    this.restore = restore;
    this.sub = sub;
    this.termsOfUse = termsOfUse;
    this.weekLayout = weekLayout;
    this.yearLayout = yearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Works like the three-argument form with no parent and no attaching, so the root gets no layout
   * params from a parent.
   */
  @NonNull
  public static FragmentSubGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root's layout params are resolved for it, but the inflater
   * never attaches. When asked, attaching is done here with addView, so attachToParent true with a
   * null parent throws a NullPointerException there.
   */
  @NonNull
  public static FragmentSubGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sub_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubGoodsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each lookup sets id first, so a break leaves id on the view that failed. Lookups stop at the
    // first missing view, and later ids are not checked.
    missingId: {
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
      View incRecommendSub = ViewBindings.findChildViewById(rootView, id);
      if (incRecommendSub == null) {
        break missingId;
      }
      // Binding the include here means a missing child inside it throws from
      // IncEmbedSubBinding.bind, which names that inner id rather than incRecommendSub.
      IncEmbedSubBinding binding_incRecommendSub = IncEmbedSubBinding.bind(incRecommendSub);

      id = R.id.incRecommendSubFringe;
      View incRecommendSubFringe = ViewBindings.findChildViewById(rootView, id);
      if (incRecommendSubFringe == null) {
        break missingId;
      }
      IncRecommendSubFringeBinding binding_incRecommendSubFringe = IncRecommendSubFringeBinding.bind(incRecommendSubFringe);

      id = R.id.incSubGoods;
      View incSubGoods = ViewBindings.findChildViewById(rootView, id);
      if (incSubGoods == null) {
        break missingId;
      }
      IncEmbedSubBinding binding_incSubGoods = IncEmbedSubBinding.bind(incSubGoods);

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

      id = R.id.sub;
      FrameLayout sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.termsOfUse;
      TextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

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

      // Reached only when all eleven lookups succeeded. A root that is not a ConstraintLayout
      // fails this cast with a ClassCastException.
      return new FragmentSubGoodsBinding((ConstraintLayout) rootView, goodsList, guideline,
          binding_incRecommendSub, binding_incRecommendSubFringe, binding_incSubGoods,
          privacyPolicy, restore, sub, termsOfUse, weekLayout, yearLayout);
    }
    // Turns the failing numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
