/*
 * Inflates fragment_sub_cupboard and binds its ConstraintLayout root to four required children,
 * one of them a media3 PlayerView. Callers obtain an instance from inflate or bind. bind finds
 * each child and then calls the private constructor, or throws a NullPointerException if a child
 * is missing.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

/**
 * Binding for fragment_sub_cupboard: close, the howManyGoldCoinsPerDay label, restore and the
 * videoCupboard PlayerView, all required under a ConstraintLayout root.
 */
public final class FragmentSubCupboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView howManyGoldCoinsPerDay;

  @NonNull
  public final TextView restore;

  @NonNull
  public final PlayerView videoCupboard;

  private FragmentSubCupboardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView howManyGoldCoinsPerDay, @NonNull TextView restore,
      @NonNull PlayerView videoCupboard) {
    this.rootView = rootView;
    this.close = close;
    this.howManyGoldCoinsPerDay = howManyGoldCoinsPerDay;
    this.restore = restore;
    this.videoCupboard = videoCupboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubCupboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubCupboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root rather than parent; passing
    // parent still applies its layout params to the root.
    View root = inflater.inflate(R.layout.fragment_sub_cupboard, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws here, since addView is called on
      // parent directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubCupboardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Checked in the order close, howManyGoldCoinsPerDay, restore, videoCupboard; the first one
    // absent is named in the exception.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The resource id is how_many_gold_coins_per_day while the field is howManyGoldCoinsPerDay,
      // so a missing view is reported under the underscored name.
      id = R.id.how_many_gold_coins_per_day;
      TextView howManyGoldCoinsPerDay = ViewBindings.findChildViewById(rootView, id);
      if (howManyGoldCoinsPerDay == null) {
        break missingId;
      }

      id = R.id.restore;
      TextView restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      id = R.id.videoCupboard;
      // The view under videoCupboard must be a PlayerView, or this assignment throws
      // ClassCastException.
      PlayerView videoCupboard = ViewBindings.findChildViewById(rootView, id);
      if (videoCupboard == null) {
        break missingId;
      }

      // Reached only once all four children exist; the root must be a ConstraintLayout for the
      // cast.
      return new FragmentSubCupboardBinding((ConstraintLayout) rootView, close,
          howManyGoldCoinsPerDay, restore, videoCupboard);
    }
    // id is the first failed lookup, so the message ends in id/restore when close and the label
    // exist but restore does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
