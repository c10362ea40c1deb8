/*
 * Turns the fragment_sub_video_cupboard layout into a typed holder for its ConstraintLayout root
 * and four child views, including a media3 PlayerView. inflate builds the tree and always passes
 * it to bind. bind looks up each child in a fixed order and throws a NullPointerException naming
 * the first id it cannot find.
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
 * Holds the close image, howManyGoldCoinsPerDay label, player and restore text of
 * fragment_sub_video_cupboard. All four are required, and none is optional.
 */
public final class FragmentSubVideoCupboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView howManyGoldCoinsPerDay;

  /**
   * Holds the media3 PlayerView found under the root; this binding attaches no player to it.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView restore;

  private FragmentSubVideoCupboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull TextView howManyGoldCoinsPerDay,
      @NonNull PlayerView playerView, @NonNull TextView restore) {
    this.rootView = rootView;
    this.close = close;
    this.howManyGoldCoinsPerDay = howManyGoldCoinsPerDay;
    this.playerView = playerView;
    this.restore = restore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubVideoCupboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params during inflation. When attachToParent is true, parent must be
   * non-null, since addView is called on it.
   */
  @NonNull
  public static FragmentSubVideoCupboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sub_video_cupboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubVideoCupboardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Assigning id before each lookup keeps it on the failing view when a break leaves the block,
    // and the code after the block depends on that.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The id how_many_gold_coins_per_day maps to the field howManyGoldCoinsPerDay.
      id = R.id.how_many_gold_coins_per_day;
      TextView howManyGoldCoinsPerDay = ViewBindings.findChildViewById(rootView, id);
      if (howManyGoldCoinsPerDay == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.restore;
      TextView restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      // This is reached only when close, howManyGoldCoinsPerDay, playerView and restore were all
      // found. The root must be a ConstraintLayout, or the cast throws.
      return new FragmentSubVideoCupboardBinding((ConstraintLayout) rootView, close,
          howManyGoldCoinsPerDay, playerView, restore);
    }
    // Only reached by a break. It resolves the numeric id to its resource name so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
