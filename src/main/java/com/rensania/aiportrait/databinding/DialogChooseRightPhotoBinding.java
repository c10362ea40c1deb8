/*
 * Holds typed references to the views of the dialog_choose_right_photo layout: a FrameLayout root,
 * six AppCompatImageView banners and three TextViews. Callers can inflate the layout through
 * inflate, which passes the new root to bind. They can also call bind on a root they already have.
 * bind looks up each required id under the root in a fixed order and stops at the first one it
 * cannot find, throwing with that id's resource name. As a result, a binding that is returned has
 * every field set. All fields are final and are assigned once in the private constructor.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class DialogChooseRightPhotoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to FrameLayout, so the top element of the
   * layout must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView banner01;

  @NonNull
  public final AppCompatImageView banner02;

  @NonNull
  public final AppCompatImageView banner03;

  @NonNull
  public final AppCompatImageView banner04;

  @NonNull
  public final AppCompatImageView banner05;

  @NonNull
  public final AppCompatImageView banner06;

  @NonNull
  public final TextView getIt;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvRightTip;

  private DialogChooseRightPhotoBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView banner01, @NonNull AppCompatImageView banner02,
      @NonNull AppCompatImageView banner03, @NonNull AppCompatImageView banner04,
      @NonNull AppCompatImageView banner05, @NonNull AppCompatImageView banner06,
      @NonNull TextView getIt, @NonNull TextView tvErrorTip, @NonNull TextView tvRightTip) {
    this.rootView = rootView;
    this.banner01 = banner01;
    this.banner02 = banner02;
    this.banner03 = banner03;
    this.banner04 = banner04;
    this.banner05 = banner05;
    this.banner06 = banner06;
    this.getIt = getIt;
    this.tvErrorTip = tvErrorTip;
    this.tvRightTip = tvRightTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseRightPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The root's layout params are therefore not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseRightPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to that parent. Attachment
    // is left to the next step so that inflate returns the layout's own root, not the parent, and
    // that root is what bind receives.
    View root = inflater.inflate(R.layout.dialog_choose_right_photo, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseRightPhotoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // id is assigned before each lookup so that it always names the view that failed. For
      // example, if banner_03 is absent, id still holds R.id.banner_03 when control leaves the
      // block.
      id = R.id.banner_01;
      AppCompatImageView banner01 = ViewBindings.findChildViewById(rootView, id);
      if (banner01 == null) {
        break missingId;
      }

      id = R.id.banner_02;
      AppCompatImageView banner02 = ViewBindings.findChildViewById(rootView, id);
      if (banner02 == null) {
        break missingId;
      }

      id = R.id.banner_03;
      AppCompatImageView banner03 = ViewBindings.findChildViewById(rootView, id);
      if (banner03 == null) {
        break missingId;
      }

      id = R.id.banner_04;
      AppCompatImageView banner04 = ViewBindings.findChildViewById(rootView, id);
      if (banner04 == null) {
        break missingId;
      }

      id = R.id.banner_05;
      AppCompatImageView banner05 = ViewBindings.findChildViewById(rootView, id);
      if (banner05 == null) {
        break missingId;
      }

      id = R.id.banner_06;
      AppCompatImageView banner06 = ViewBindings.findChildViewById(rootView, id);
      if (banner06 == null) {
        break missingId;
      }

      id = R.id.get_it;
      TextView getIt = ViewBindings.findChildViewById(rootView, id);
      if (getIt == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_right_tip;
      TextView tvRightTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTip == null) {
        break missingId;
      }

      // This line is reached only after all nine lookups succeed. The cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new DialogChooseRightPhotoBinding((FrameLayout) rootView, banner01, banner02, banner03,
          banner04, banner05, banner06, getIt, tvErrorTip, tvRightTip);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
