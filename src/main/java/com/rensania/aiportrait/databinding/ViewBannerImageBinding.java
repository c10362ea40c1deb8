/*
 * Wraps the view_banner_image layout, a FrameLayout root with an ImageFilterView and two
 * TextViews, in a typed holder. Both inflate overloads end in bind, which finds image, tips_bt and
 * tips_one in that order and throws, naming the first one it cannot find.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class ViewBannerImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageFilterView image;

  @NonNull
  public final TextView tipsBt;

  @NonNull
  public final TextView tipsOne;

  /**
   * Private, so instances come only from bind, after all three children were found.
   */
  private ViewBannerImageBinding(@NonNull FrameLayout rootView, @NonNull ImageFilterView image,
      @NonNull TextView tipsBt, @NonNull TextView tipsOne) {
    this.rootView = rootView;
    this.image = image;
    this.tipsBt = tipsBt;
    this.tipsOne = tipsOne;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the new root rather than parent, and the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_banner_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If tips_bt is absent, the break leaves id at R.id.tips_bt and tips_one is not searched, so
    // the error reports only that first gap.
    missingId: {
      id = R.id.image;
      ImageFilterView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tips_bt;
      TextView tipsBt = ViewBindings.findChildViewById(rootView, id);
      if (tipsBt == null) {
        break missingId;
      }

      id = R.id.tips_one;
      TextView tipsOne = ViewBindings.findChildViewById(rootView, id);
      if (tipsOne == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, otherwise ClassCastException.
      return new ViewBannerImageBinding((FrameLayout) rootView, image, tipsBt, tipsOne);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
