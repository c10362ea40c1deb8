/*
 * Binds the dialog_share layout, which has a close ImageView and a RecyclerView of share items
 * inside a FrameLayout root. inflate builds the tree and delegates to bind. bind requires both ids
 * and throws NullPointerException naming the first one that is missing.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class DialogShareBinding implements ViewBinding {
  /**
   * Returned by getRoot. It must be a FrameLayout because bind casts the root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView rvShareItem;

  private DialogShareBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull RecyclerView rvShareItem) {
    this.rootView = rootView;
    this.close = close;
    this.rvShareItem = rvShareItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout params. Attachment is deferred so that bind gets
    // this layout's own root.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // close is checked first, so if both views are missing the message names R.id.close.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.rv_share_item;
      RecyclerView rvShareItem = ViewBindings.findChildViewById(rootView, id);
      if (rvShareItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new DialogShareBinding((FrameLayout) rootView, close, rvShareItem);
    }
    // Only reached by a break. id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
