/*
 * Binds the dialog_tag_copy layout: two TextViews, copyShare and tvShareText, inside a FrameLayout
 * root. Callers can use inflate to create and bind the layout in one step, or call bind on an
 * existing root. Either way, the result holds both views or the call throws.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class DialogTagCopyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView copyShare;

  @NonNull
  public final TextView tvShareText;

  private DialogTagCopyBinding(@NonNull FrameLayout rootView, @NonNull TextView copyShare,
      @NonNull TextView tvShareText) {
    this.rootView = rootView;
    this.copyShare = copyShare;
    this.tvShareText = tvShareText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTagCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTagCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root matching layout params without attaching it. bind
    // therefore gets the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_tag_copy, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTagCopyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // These ids are camelCase, so the R.id names match the field names exactly, unlike the
      // snake_case ids in the other bindings here.
      id = R.id.copyShare;
      TextView copyShare = ViewBindings.findChildViewById(rootView, id);
      if (copyShare == null) {
        break missingId;
      }

      id = R.id.tvShareText;
      TextView tvShareText = ViewBindings.findChildViewById(rootView, id);
      if (tvShareText == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. A root that is not a FrameLayout fails the cast.
      return new DialogTagCopyBinding((FrameLayout) rootView, copyShare, tvShareText);
    }
    // id names whichever of the two lookups returned null, checking copyShare before tvShareText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
