/*
 * Binds a ConstraintLayout root to one PAGView child from the libpag library. Both inflate
 * overloads end in bind, which finds that child by id. bind returns the binding, or throws a
 * NullPointerException with the child's resource name when it is absent.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.libpag.PAGView;

import com.rensania.aiportrait.R;

public final class TranslateVideoLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This PAGView is the only child the binding exposes; other views in the layout get no field.
   */
  @NonNull
  public final PAGView pagView;

  @NonNull
  public static TranslateVideoLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslateVideoLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so a given parent only supplies layout params. addView attaches
    // only on request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.translate_video_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private TranslateVideoLoadingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull PAGView pagView) {
    this.rootView = rootView;
    this.pagView = pagView;
  }

  @NonNull
  public static TranslateVideoLoadingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block with id set to R.id.pagView, and the code
    // after the block reports that id by resource name.
    missingId: {
      id = R.id.pagView;
      PAGView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the child
      // lookup has succeeded.
      return new TranslateVideoLoadingLayoutBinding((ConstraintLayout) rootView, pagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
