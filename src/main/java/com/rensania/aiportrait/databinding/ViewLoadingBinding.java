/*
 * Binds the view_loading layout, a ConstraintLayout root that also serves as the body field, with
 * eight required children. These are a CardView, a LoadingView and six TextViews. inflate builds
 * the tree and hands it to bind. bind casts the root first, then resolves each child by id in a
 * fixed order. It returns a binding only when every child exists and otherwise throws, naming the
 * first missing id.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;
import com.rensania.aiportrait.common.view.LoadingView;

public final class ViewLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object that getRoot returns, exposed under a second name.
   */
  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final CardView cancel;

  @NonNull
  public final TextView getIt;

  /**
   * Project-specific view type; bind requires the view under R.id.loading to be of this type.
   */
  @NonNull
  public final LoadingView loading;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView queue;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView waitContent;

  /**
   * Private; instances come only from bind, which guarantees every argument is non-null.
   */
  private ViewLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout body,
      @NonNull CardView cancel, @NonNull TextView getIt, @NonNull LoadingView loading,
      @NonNull TextView progress, @NonNull TextView queue, @NonNull TextView time,
      @NonNull TextView tips, @NonNull TextView waitContent) {
    this.rootView = rootView;
    this.body = body;
    this.cancel = cancel;
    this.getIt = getIt;
    this.loading = loading;
    this.progress = progress;
    this.queue = queue;
    this.time = time;
    this.tips = tips;
    this.waitContent = waitContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the root is attached by addView when requested, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it on the first missing child in the
    // order cancel, get_it, loading, progress, queue, time, tips, wait_content.
    missingId: {
      // The root view itself serves as the body.
      ConstraintLayout body = (ConstraintLayout) rootView;

      id = R.id.cancel;
      CardView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.get_it;
      TextView getIt = ViewBindings.findChildViewById(rootView, id);
      if (getIt == null) {
        break missingId;
      }

      id = R.id.loading;
      // findChildViewById returns its generic type through an unchecked cast, so a different view
      // type under R.id.loading fails here with ClassCastException rather than through the
      // missing-id path.
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.queue;
      TextView queue = ViewBindings.findChildViewById(rootView, id);
      if (queue == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.wait_content;
      TextView waitContent = ViewBindings.findChildViewById(rootView, id);
      if (waitContent == null) {
        break missingId;
      }

      // rootView and body are the same object passed twice; the earlier cast already required the
      // root to be a ConstraintLayout before any child was checked.
      return new ViewLoadingBinding((ConstraintLayout) rootView, body, cancel, getIt, loading,
          progress, queue, time, tips, waitContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
