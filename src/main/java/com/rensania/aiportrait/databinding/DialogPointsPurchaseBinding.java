/*
 * Binds the points purchase dialog layout over a ConstraintLayout root: a close icon, a
 * remaining-points text, an EpoxyRecyclerView product list, an agreement row with privacy policy
 * and terms texts, and a containerView layout. Instances are built only by bind, reached directly
 * or from inflate, and bind checks all seven ids before the constructor runs, so each public field
 * is non-null for the binding's lifetime. The binding keeps no state beyond these view references.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;

import com.rensania.aiportrait.R;

public final class DialogPointsPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout agreementContent;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final TextView privacyPolicyTv;

  /**
   * The lookup casts to EpoxyRecyclerView at assignment, so a different view class declared for
   * this id throws ClassCastException in bind instead of reporting a missing view.
   */
  @NonNull
  public final EpoxyRecyclerView productList;

  @NonNull
  public final TextView remainingPoints;

  @NonNull
  public final TextView useTermsTv;

  @NonNull
  public static DialogPointsPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPointsPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root, not the parent; bind would
    // otherwise search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_points_purchase, parent, false);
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

  private DialogPointsPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout agreementContent, @NonNull AppCompatImageView close,
      @NonNull LinearLayout containerView, @NonNull TextView privacyPolicyTv,
      @NonNull EpoxyRecyclerView productList, @NonNull TextView remainingPoints,
      @NonNull TextView useTermsTv) {
    this.rootView = rootView;
    this.agreementContent = agreementContent;
    this.close = close;
    this.containerView = containerView;
    this.privacyPolicyTv = privacyPolicyTv;
    this.productList = productList;
    this.remainingPoints = remainingPoints;
    this.useTermsTv = useTermsTv;
  }

  @NonNull
  public static DialogPointsPurchaseBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // Ids are checked in the constructor's parameter order; if agreement_content and productList
    // were both missing, only agreement_content would appear in the exception.
    missingId: {
      id = R.id.agreement_content;
      LinearLayout agreementContent = ViewBindings.findChildViewById(rootView, id);
      if (agreementContent == null) {
        break missingId;
      }

      // R.id.close is also bound in other dialog layouts; lookups are scoped to this rootView, so
      // the shared id resolves only to this layout's view.
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.containerView;
      LinearLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_tv;
      TextView privacyPolicyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTv == null) {
        break missingId;
      }

      id = R.id.productList;
      EpoxyRecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.remainingPoints;
      TextView remainingPoints = ViewBindings.findChildViewById(rootView, id);
      if (remainingPoints == null) {
        break missingId;
      }

      id = R.id.use_terms_tv;
      TextView useTermsTv = ViewBindings.findChildViewById(rootView, id);
      if (useTermsTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogPointsPurchaseBinding((ConstraintLayout) rootView, agreementContent, close,
          containerView, privacyPolicyTv, productList, remainingPoints, useTermsTv);
    }
    // Only a break reaches this line, so id is the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
