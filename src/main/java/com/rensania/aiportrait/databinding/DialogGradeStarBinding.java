/*
 * Binds the dialog_grade_star layout: a close ImageView, a banner image, a RecyclerView and a
 * title TextView inside a FrameLayout root. The dialog field is not looked up by id. Instead, bind
 * assigns it the root itself, so dialog and getRoot() refer to the same view. Callers go through
 * inflate or bind. bind throws on the first missing id, so a binding that is returned has no null
 * fields.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class DialogGradeStarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * bind sets this from the root rather than from a child lookup, so it is always the same object
   * as rootView.
   */
  @NonNull
  public final FrameLayout dialog;

  @NonNull
  public final AppCompatImageView ivBanner;

  @NonNull
  public final RecyclerView rvStar;

  @NonNull
  public final TextView tvTitle;

  private DialogGradeStarBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull FrameLayout dialog, @NonNull AppCompatImageView ivBanner,
      @NonNull RecyclerView rvStar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.close = close;
    this.dialog = dialog;
    this.ivBanner = ivBanner;
    this.rvStar = rvStar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGradeStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGradeStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. bind must receive this layout's root, so
    // attaching happens separately.
    View root = inflater.inflate(R.layout.dialog_grade_star, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGradeStarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // There is no lookup and no null check here because the root is cast directly. A root that
      // is not a FrameLayout fails with ClassCastException before the remaining ids are checked.
      FrameLayout dialog = (FrameLayout) rootView;

      id = R.id.iv_banner;
      AppCompatImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.rv_star;
      RecyclerView rvStar = ViewBindings.findChildViewById(rootView, id);
      if (rvStar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogGradeStarBinding((FrameLayout) rootView, close, dialog, ivBanner, rvStar,
          tvTitle);
    }
    // id still holds the failed lookup's id, so the message names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
