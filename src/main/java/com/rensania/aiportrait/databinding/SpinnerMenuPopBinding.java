/*
 * Collects the five TextViews of the spinner_menu_pop layout, under a FrameLayout root, into one
 * holder. The inflate overloads build the view tree and pass it to bind. bind looks the five
 * children up in a fixed order and either returns the finished holder or throws, naming the first
 * one it could not find.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class SpinnerMenuPopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView spinnerItemTv1;

  @NonNull
  public final TextView spinnerItemTv2;

  @NonNull
  public final TextView spinnerItemTv3;

  @NonNull
  public final TextView spinnerItemTv4;

  @NonNull
  public final TextView spinnerItemTv5;

  /**
   * Private, so only bind creates instances, after all five TextViews have been located.
   */
  private SpinnerMenuPopBinding(@NonNull FrameLayout rootView,
      @NonNull TextView spinnerItemTv1, @NonNull TextView spinnerItemTv2,
      @NonNull TextView spinnerItemTv3, @NonNull TextView spinnerItemTv4,
      @NonNull TextView spinnerItemTv5) {
    this.rootView = rootView;
    this.spinnerItemTv1 = spinnerItemTv1;
    this.spinnerItemTv2 = spinnerItemTv2;
    this.spinnerItemTv3 = spinnerItemTv3;
    this.spinnerItemTv4 = spinnerItemTv4;
    this.spinnerItemTv5 = spinnerItemTv5;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerMenuPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root unattached, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerMenuPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root, while parent still supplies
    // layout params. The manual addView below then needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.spinner_menu_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerMenuPopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If spinner_item_tv_3 is missing, the break fires right after its lookup with id still equal
    // to R.id.spinner_item_tv_3. tv_4 and tv_5 are never searched, so restoring one id can expose
    // another missing one on the next call.
    missingId: {
      id = R.id.spinner_item_tv_1;
      TextView spinnerItemTv1 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerItemTv1 == null) {
        break missingId;
      }

      id = R.id.spinner_item_tv_2;
      TextView spinnerItemTv2 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerItemTv2 == null) {
        break missingId;
      }

      id = R.id.spinner_item_tv_3;
      TextView spinnerItemTv3 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerItemTv3 == null) {
        break missingId;
      }

      id = R.id.spinner_item_tv_4;
      TextView spinnerItemTv4 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerItemTv4 == null) {
        break missingId;
      }

      id = R.id.spinner_item_tv_5;
      TextView spinnerItemTv5 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerItemTv5 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout, otherwise ClassCastException is
      // thrown here.
      return new SpinnerMenuPopBinding((FrameLayout) rootView, spinnerItemTv1, spinnerItemTv2,
          spinnerItemTv3, spinnerItemTv4, spinnerItemTv5);
    }
    // Resolves id to its resource name so the exception message identifies the missing view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
