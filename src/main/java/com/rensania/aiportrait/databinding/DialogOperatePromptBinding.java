/*
 * Binds the dialog_operate_prompt layout, which has all of the following under a FrameLayout root:
 * two buttons with their AppCompatTextView labels, a checkbox, a tip row, a close icon, a
 * description and a title. As in the other bindings, inflate creates the tree and passes the root
 * to bind. bind resolves the ids in a fixed order and throws on the first one that is absent. The
 * dialog field is the root itself rather than a child, so it is the same view that getRoot()
 * returns.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class DialogOperatePromptBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnOne;

  @NonNull
  public final AppCompatTextView btnOneTv;

  /**
   * btnTwo is a LinearLayout while btnOne is a FrameLayout. Each element in the layout must match
   * its field type, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout btnTwo;

  @NonNull
  public final AppCompatTextView btnTwoTv;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView close;

  /**
   * Set from the root in bind, never from a lookup, so it is always identical to rootView.
   */
  @NonNull
  public final FrameLayout dialog;

  @NonNull
  public final LinearLayoutCompat llCheckboxTip;

  @NonNull
  public final TextView promptDescribe;

  @NonNull
  public final TextView title;

  private DialogOperatePromptBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout btnOne,
      @NonNull AppCompatTextView btnOneTv, @NonNull LinearLayout btnTwo,
      @NonNull AppCompatTextView btnTwoTv, @NonNull CheckBox checkbox, @NonNull ImageView close,
      @NonNull FrameLayout dialog, @NonNull LinearLayoutCompat llCheckboxTip,
      @NonNull TextView promptDescribe, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnOne = btnOne;
    this.btnOneTv = btnOneTv;
    this.btnTwo = btnTwo;
    this.btnTwoTv = btnTwoTv;
    this.checkbox = checkbox;
    this.close = close;
    this.dialog = dialog;
    this.llCheckboxTip = llCheckboxTip;
    this.promptDescribe = promptDescribe;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOperatePromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOperatePromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent here. Attaching is done afterwards so that bind
    // receives this layout's root.
    View root = inflater.inflate(R.layout.dialog_operate_prompt, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOperatePromptBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_one;
      FrameLayout btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btn_one_tv;
      AppCompatTextView btnOneTv = ViewBindings.findChildViewById(rootView, id);
      if (btnOneTv == null) {
        break missingId;
      }

      id = R.id.btn_two;
      LinearLayout btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
        break missingId;
      }

      id = R.id.btn_two_tv;
      AppCompatTextView btnTwoTv = ViewBindings.findChildViewById(rootView, id);
      if (btnTwoTv == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // This assignment sits between two lookups and cannot break. id still holds R.id.close, but
      // it is overwritten by the next assignment before any break can occur.
      FrameLayout dialog = (FrameLayout) rootView;

      id = R.id.ll_checkbox_tip;
      LinearLayoutCompat llCheckboxTip = ViewBindings.findChildViewById(rootView, id);
      if (llCheckboxTip == null) {
        break missingId;
      }

      id = R.id.prompt_describe;
      TextView promptDescribe = ViewBindings.findChildViewById(rootView, id);
      if (promptDescribe == null) {
        break missingId;
      }

      // This is the last lookup. If title is the only missing view, the message names R.id.title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast requires a FrameLayout root.
      return new DialogOperatePromptBinding((FrameLayout) rootView, btnOne, btnOneTv, btnTwo,
          btnTwoTv, checkbox, close, dialog, llCheckboxTip, promptDescribe, title);
    }
    // Reached only through a break. getResourceName gives the readable name of the id that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
