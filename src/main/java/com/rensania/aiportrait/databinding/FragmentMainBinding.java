/*
 * Inflates fragment_main under a LinearLayout root and exposes its required children. Three of
 * them are included layouts, each wrapped in its own binding class rather than stored as a raw
 * view. bind checks the ids in the order banner_layout, content_layout, empty_banner, featured_rv,
 * featured_title, laf, sub_icon, title, and binds each included layout as soon as its view is
 * found, before later ids are checked. The binding is built only when all eight are present;
 * otherwise a NullPointerException names the first absent id.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built from the view found under banner_layout, not that view itself.
   */
  @NonNull
  public final ViewMainBannerBinding bannerLayout;

  @NonNull
  public final FragmentContainerView contentLayout;

  @NonNull
  public final FrameLayout emptyBanner;

  @NonNull
  public final ViewTitleRecyclerviewBinding featuredRv;

  @NonNull
  public final ItemMainTitleBinding featuredTitle;

  @NonNull
  public final LinearLayout laf;

  @NonNull
  public final ImageView subIcon;

  @NonNull
  public final TextView title;

  private FragmentMainBinding(@NonNull LinearLayout rootView,
      @NonNull ViewMainBannerBinding bannerLayout, @NonNull FragmentContainerView contentLayout,
      @NonNull FrameLayout emptyBanner, @NonNull ViewTitleRecyclerviewBinding featuredRv,
      @NonNull ItemMainTitleBinding featuredTitle, @NonNull LinearLayout laf,
      @NonNull ImageView subIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.contentLayout = contentLayout;
    this.emptyBanner = emptyBanner;
    this.featuredRv = featuredRv;
    this.featuredTitle = featuredTitle;
    this.laf = laf;
    this.subIcon = subIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the returned view is the LinearLayout root itself and can be handed to
    // bind; parent only lends layout params.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.banner_layout;
      // Typed as plain View because it is passed on to ViewMainBannerBinding.bind rather than
      // stored.
      View bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }
      ViewMainBannerBinding bindingBannerLayout = ViewMainBannerBinding.bind(bannerLayout);

      id = R.id.content_layout;
      FragmentContainerView contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty_banner;
      FrameLayout emptyBanner = ViewBindings.findChildViewById(rootView, id);
      if (emptyBanner == null) {
        break missingId;
      }

      id = R.id.featured_rv;
      View featuredRv = ViewBindings.findChildViewById(rootView, id);
      if (featuredRv == null) {
        break missingId;
      }
      // Same pattern for featured_rv: the found view goes to ViewTitleRecyclerviewBinding.bind and
      // only the resulting binding is kept.
      ViewTitleRecyclerviewBinding bindingFeaturedRv = ViewTitleRecyclerviewBinding.bind(featuredRv);

      id = R.id.featured_title;
      View featuredTitle = ViewBindings.findChildViewById(rootView, id);
      if (featuredTitle == null) {
        break missingId;
      }
      // featured_title likewise becomes an ItemMainTitleBinding.
      ItemMainTitleBinding bindingFeaturedTitle = ItemMainTitleBinding.bind(featuredTitle);

      id = R.id.laf;
      LinearLayout laf = ViewBindings.findChildViewById(rootView, id);
      if (laf == null) {
        break missingId;
      }

      id = R.id.sub_icon;
      ImageView subIcon = ViewBindings.findChildViewById(rootView, id);
      if (subIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments follow the constructor order, with the three nested bindings in place of their
      // views; a root that is not a LinearLayout throws ClassCastException.
      return new FragmentMainBinding((LinearLayout) rootView, bindingBannerLayout, contentLayout,
          emptyBanner, bindingFeaturedRv, bindingFeaturedTitle, laf, subIcon, title);
    }
    // id holds the first failed lookup, e.g. sub_icon when every earlier view exists, and is
    // turned into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
