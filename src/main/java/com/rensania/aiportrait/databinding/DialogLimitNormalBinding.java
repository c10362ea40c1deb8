/*
 * Binds the normal limit dialog layout over a FrameLayout root: a close image, a title, a prompt
 * description, and the btnOne container with its text view btn. bind resolves five children by id
 * and takes the sixth field, dialog, straight from the root, then builds the binding; the first
 * missing id aborts with an exception.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class DialogLimitNormalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView btn;

  @NonNull
  public final FrameLayout btnOne;

  @NonNull
  public final ImageView close;

  /**
   * Holds the same object as rootView, so changes through either field affect the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout dialog;

  @NonNull
  public final TextView promptDescribe;

  @NonNull
  public final TextView title;

  @NonNull
  public static DialogLimitNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects;
    // attaching is done separately with addView.
    View root = inflater.inflate(R.layout.dialog_limit_normal, parent, false);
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

  private DialogLimitNormalBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView btn,
      @NonNull FrameLayout btnOne, @NonNull ImageView close, @NonNull FrameLayout dialog,
      @NonNull TextView promptDescribe, @NonNull TextView title) {
    this.rootView = rootView;
    this.btn = btn;
    this.btnOne = btnOne;
    this.close = close;
    this.dialog = dialog;
    this.promptDescribe = promptDescribe;
    this.title = title;
  }

  @NonNull
  public static DialogLimitNormalBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.btn;
      AppCompatTextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.btn_one;
      FrameLayout btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // dialog is the root itself, which findChildViewById does not search because it only looks
      // inside the root's children; it is cast, not looked up, so it cannot take the missing-id
      // path, though a non-FrameLayout root throws ClassCastException here before promptDescribe
      // is checked.
      FrameLayout dialog = (FrameLayout) rootView;

      id = R.id.prompt_describe;
      TextView promptDescribe = ViewBindings.findChildViewById(rootView, id);
      if (promptDescribe == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogLimitNormalBinding((FrameLayout) rootView, btn, btnOne, close, dialog,
          promptDescribe, title);
    }
    // id holds the last id assigned before the break; dialog assigns none, so a failure is always
    // reported under one of the five looked-up ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
