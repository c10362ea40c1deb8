/*
 * Finds and holds the views of the fragment_sub_goods_four layout, so callers reach them as typed
 * fields instead of repeating id lookups. Both inflate overloads end in bind. bind resolves every
 * child id in a fixed order and wraps the two sub-button includes and the fringe include in their
 * own binding objects. Only after that does it call the private constructor. Each field is final
 * and set once there, so a returned instance holds every view it declares; otherwise the first id
 * bind cannot find ends it with a NullPointerException.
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
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentSubGoodsFourBinding implements ViewBinding {
  /**
   * The top view of the inflated layout; it stays private and is read through getRoot, already
   * typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout goodsList;

  @NonNull
  public final Guideline guideline;

  /**
   * incRecommendSub and incSubGoods share the IncEmbedSubBtnBinding type but wrap two separate
   * included views, told apart only by their ids.
   */
  @NonNull
  public final IncEmbedSubBtnBinding incRecommendSub;

  @NonNull
  public final IncRecommendSubFringeBinding incRecommendSubFringe;

  @NonNull
  public final IncEmbedSubBtnBinding incSubGoods;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView restore;

  @NonNull
  public final TextView termsOfUse;

  /**
   * Filled from the week_layout id; the field name drops the underscore, as yearLayout does for
   * year_layout.
   */
  @NonNull
  public final FrameLayout weekLayout;

  @NonNull
  public final FrameLayout yearLayout;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so on that path no
   * argument arrives null.
   */
  private FragmentSubGoodsFourBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout goodsList, @NonNull Guideline guideline,
      @NonNull IncEmbedSubBtnBinding incRecommendSub,
      @NonNull IncRecommendSubFringeBinding incRecommendSubFringe,
      @NonNull IncEmbedSubBtnBinding incSubGoods, @NonNull TextView privacyPolicy,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubGoodsFourBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubGoodsFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, but parent is still passed so the root's layout params
    // are built for it; attaching happens by hand below, so passing true for attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sub_goods_four, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while the root is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSubGoodsFourBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names it in the error.
    int id;
    missingId: {
      // Lookups run in this order; if both goodsList and restore were absent, the error would name
      // goodsList, since it is checked first.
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
      // The include is found only as a plain View and then handed to IncEmbedSubBtnBinding.bind,
      // whose result is what the public field holds.
      IncEmbedSubBtnBinding binding_incRecommendSub = IncEmbedSubBtnBinding.bind(incRecommendSub);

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
      IncEmbedSubBtnBinding binding_incSubGoods = IncEmbedSubBtnBinding.bind(incSubGoods);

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

      // The cast needs the layout's top view to be a ConstraintLayout; any other root type fails
      // here with ClassCastException, after all child lookups have passed.
      return new FragmentSubGoodsFourBinding((ConstraintLayout) rootView, goodsList, guideline,
          binding_incRecommendSub, binding_incRecommendSubFringe, binding_incSubGoods, privacyPolicy,
          restore, termsOfUse, weekLayout, yearLayout);
    }
    // Reached only through a break; id still holds the id whose lookup returned null, and
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
