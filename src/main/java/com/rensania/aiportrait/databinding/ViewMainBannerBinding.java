/*
 * Binds the view_main_banner layout, a LinearLayout root holding three required children. These
 * are a Banner, a ConstraintLayout container and a BitmapIndicator. inflate produces the tree and
 * passes it to bind. bind finds each child by id and also exposes the root a second time as
 * layout. If any child is absent, bind throws and names the first one missing.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;
import com.rensania.aiportrait.common.banner.BitmapIndicator;
import com.youth.banner.Banner;

public final class ViewMainBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Banner from the com.youth.banner library, found under R.id.banner.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final ConstraintLayout bannerContainer;

  @NonNull
  public final BitmapIndicator indicator;

  /**
   * Not looked up by id; it is the same object as the root, so it can never be missing.
   */
  @NonNull
  public final LinearLayout layout;

  private ViewMainBannerBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull ConstraintLayout bannerContainer, @NonNull BitmapIndicator indicator,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.indicator = indicator;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation against parent with attach false gives the root parent's layout params; addView
    // attaches it on request, needing a non-null parent.
    View root = inflater.inflate(R.layout.view_main_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so the exception names the first absent child in the order
    // banner, bannerContainer, indicator.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      ConstraintLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.indicator;
      BitmapIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups succeed; a root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout layout = (LinearLayout) rootView;

      // layout and rootView are the same object, passed twice.
      return new ViewMainBannerBinding((LinearLayout) rootView, banner, bannerContainer, indicator, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
