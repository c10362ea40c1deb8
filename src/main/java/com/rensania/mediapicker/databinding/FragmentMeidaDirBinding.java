/*
 * Wraps the fragment_meida_dir layout, whose FrameLayout root holds one RecyclerView, dirList.
 * inflate builds the hierarchy and hands its root to bind, and bind can also wrap a root inflated
 * elsewhere. An instance exists only after dirList has been found, so callers never need to
 * null-check it.
 */
package com.rensania.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.mediapicker.R;

public final class FragmentMeidaDirBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView dirList;

  private FragmentMeidaDirBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView dirList) {
    this.rootView = rootView;
    this.dirList = dirList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeidaDirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeidaDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_meida_dir, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. The one-argument inflate passes null and false, so it never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeidaDirBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.dirList;
      RecyclerView dirList = ViewBindings.findChildViewById(rootView, id);
      if (dirList == null) {
        break missingId;
      }

      // Reached only after the lookup succeeds. The cast assumes the layout root is a FrameLayout
      // and throws ClassCastException otherwise.
      return new FragmentMeidaDirBinding((FrameLayout) rootView, dirList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
