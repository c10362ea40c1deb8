/*
 * Inflates fragment_share_social_media and binds its LinearLayout root to the share text view and
 * the shareMethodList GridLayout. bind resolves share and then shareMethodList. It returns a
 * binding only when both exist and otherwise throws a NullPointerException named after the first
 * missing id.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class FragmentShareSocialMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView share;

  /**
   * Only the GridLayout is bound, not any of its cells.
   */
  @NonNull
  public final GridLayout shareMethodList;

  private FragmentShareSocialMediaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView share, @NonNull GridLayout shareMethodList) {
    this.rootView = rootView;
    this.share = share;
    this.shareMethodList = shareMethodList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareSocialMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareSocialMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root for bind; parent is used only for
    // layout params.
    View root = inflater.inflate(R.layout.fragment_share_social_media, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareSocialMediaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.shareMethodList;
      GridLayout shareMethodList = ViewBindings.findChildViewById(rootView, id);
      if (shareMethodList == null) {
        break missingId;
      }

      return new FragmentShareSocialMediaBinding((LinearLayout) rootView, share, shareMethodList);
    }
    // id holds the failed lookup, so a layout missing only shareMethodList reports that id, not
    // share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
