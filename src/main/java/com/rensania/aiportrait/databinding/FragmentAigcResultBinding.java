/*
 * Binds the fragment_aigc_result layout. Its LinearLayout root holds a BubbleLayout, two
 * RecyclerViews (moreRv and seedRv), a Banner for photoPage and a save TextView. inflate creates
 * the tree and passes its root to bind. bind looks up the five ids in order and throws
 * NullPointerException naming the first absent one, so the fields are never null. The layout's
 * elements must have the same classes as these fields, or the assignments in bind throw
 * ClassCastException.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;
import com.xujiaji.happybubble.BubbleLayout;
import com.youth.banner.Banner;

public final class FragmentAigcResultBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the only binding in this group whose root is a plain
   * LinearLayout, and bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BubbleLayout bubbleLayout;

  @NonNull
  public final RecyclerView moreRv;

  @NonNull
  public final Banner photoPage;

  @NonNull
  public final TextView save;

  @NonNull
  public final RecyclerView seedRv;

  private FragmentAigcResultBinding(@NonNull LinearLayout rootView,
      @NonNull BubbleLayout bubbleLayout, @NonNull RecyclerView moreRv, @NonNull Banner photoPage,
      @NonNull TextView save, @NonNull RecyclerView seedRv) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.moreRv = moreRv;
    this.photoPage = photoPage;
    this.save = save;
    this.seedRv = seedRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAigcResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAigcResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. The view is attached separately so that bind
    // receives this layout's root, not the parent.
    View root = inflater.inflate(R.layout.fragment_aigc_result, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAigcResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // This id is camelCase while the other ids in this layout are snake_case. Each R.id name
      // must match the layout exactly.
      id = R.id.bubbleLayout;
      BubbleLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.more_rv;
      RecyclerView moreRv = ViewBindings.findChildViewById(rootView, id);
      if (moreRv == null) {
        break missingId;
      }

      id = R.id.photo_page;
      // The generic lookup returns whatever view has this id. If that view is not a Banner, the
      // assignment throws ClassCastException.
      Banner photoPage = ViewBindings.findChildViewById(rootView, id);
      if (photoPage == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.seed_rv;
      RecyclerView seedRv = ViewBindings.findChildViewById(rootView, id);
      if (seedRv == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast fails if the root is not a
      // LinearLayout.
      return new FragmentAigcResultBinding((LinearLayout) rootView, bubbleLayout, moreRv, photoPage,
          save, seedRv);
    }
    // Only reached through a break. The message carries the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
