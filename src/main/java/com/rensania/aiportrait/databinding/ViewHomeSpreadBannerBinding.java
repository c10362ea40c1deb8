/*
 * Binds the view_home_spread_banner layout, whose ConstraintLayout root holds six required
 * children: a frame, two texts, an image, a plain view and a media3 PlayerView. inflate creates
 * the tree and hands it to bind. bind resolves every child by id in a fixed order and either
 * returns a complete binding or throws naming the first id it could not find. Every field is final
 * and non-null, so a caller holding an instance can use any child without checks.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class ViewHomeSpreadBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView go;

  @NonNull
  public final AppCompatImageView img;

  /**
   * Typed only as View, so just View methods are available on it without a cast.
   */
  @NonNull
  public final View maskBg;

  /**
   * A media3 PlayerView; bind fails unless the layout contains it, like every other child here.
   */
  @NonNull
  public final PlayerView player;

  private ViewHomeSpreadBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull TextView descriptionText, @NonNull TextView go,
      @NonNull AppCompatImageView img, @NonNull View maskBg, @NonNull PlayerView player) {
    this.rootView = rootView;
    this.container = container;
    this.descriptionText = descriptionText;
    this.go = go;
    this.img = img;
    this.maskBg = maskBg;
    this.player = player;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeSpreadBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeSpreadBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false still applies parent's layout params to the root;
    // attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_home_spread_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeSpreadBannerBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup, so a break leaves it on the first missing view in the
    // order container, descriptionText, go, img, maskBg, player. For example, if only img is
    // absent, the exception names img and the later maskBg and player lookups never run.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.go;
      TextView go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.maskBg;
      View maskBg = ViewBindings.findChildViewById(rootView, id);
      if (maskBg == null) {
        break missingId;
      }

      id = R.id.player;
      PlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast requires the root element to be a
      // ConstraintLayout.
      return new ViewHomeSpreadBannerBinding((ConstraintLayout) rootView, container,
          descriptionText, go, img, maskBg, player);
    }
    // The name has the form package:type/name, for example "com.rensania.aiportrait:id/player".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
