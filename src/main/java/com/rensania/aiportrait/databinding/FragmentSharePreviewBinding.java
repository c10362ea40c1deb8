/*
 * Inflates fragment_share_preview and binds its FrameLayout root with three required children: a
 * libpag PAGView, a FrameLayout named progress and a TextureView. bind checks pagView, progress
 * and texture in that order. It constructs the binding only when all three are found; otherwise it
 * throws a NullPointerException that names the first absent id.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

import org.libpag.PAGView;

public final class FragmentSharePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PAGView pagView;

  @NonNull
  public final FrameLayout progress;

  /**
   * Held as a plain TextureView; this class sets no surface listener on it.
   */
  @NonNull
  public final TextureView texture;

  private FragmentSharePreviewBinding(@NonNull FrameLayout rootView, @NonNull PAGView pagView,
      @NonNull FrameLayout progress, @NonNull TextureView texture) {
    this.rootView = rootView;
    this.pagView = pagView;
    this.progress = progress;
    this.texture = texture;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned view is the FrameLayout root;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_share_preview, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharePreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.pagView;
      PAGView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.texture;
      TextureView texture = ViewBindings.findChildViewById(rootView, id);
      if (texture == null) {
        break missingId;
      }

      // All three lookups passed; the cast to FrameLayout throws ClassCastException for any other
      // root.
      return new FragmentSharePreviewBinding((FrameLayout) rootView, pagView, progress, texture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
