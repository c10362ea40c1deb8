/*
 * Inflates the fragment_guide_image layout and exposes its ConstraintLayout root plus five
 * required children as final, non-null fields. Both inflate overloads end in bind. bind resolves
 * each id in a fixed order and calls the private constructor only once every lookup succeeds;
 * otherwise it throws a NullPointerException naming the first id not found.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class FragmentGuideImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView continueBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatImageView guideImageView;

  @NonNull
  public final LinearLayout introduction;

  @NonNull
  public final TextView title;

  private FragmentGuideImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView continueBtn, @NonNull TextView description,
      @NonNull AppCompatImageView guideImageView, @NonNull LinearLayout introduction,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.description = description;
    this.guideImageView = guideImageView;
    this.introduction = introduction;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root's layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the layout's own root, not the parent,
    // which is what bind needs; parent here only lends its layout params.
    View root = inflater.inflate(R.layout.fragment_guide_image, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.continueBtn;
      TextView continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guide_image_view;
      AppCompatImageView guideImageView = ViewBindings.findChildViewById(rootView, id);
      if (guideImageView == null) {
        break missingId;
      }

      id = R.id.introduction;
      LinearLayout introduction = ViewBindings.findChildViewById(rootView, id);
      if (introduction == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all five children are found; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new FragmentGuideImageBinding((ConstraintLayout) rootView, continueBtn, description,
          guideImageView, introduction, title);
    }
    // getResourceName gives the full name of the failed id, so a layout lacking only the title
    // yields a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
