/*
 * Binds the dialog_gallery layout, whose root is a LinearLayoutCompat, to one FrameLayout and two
 * TextViews. inflate builds the view tree and passes its root to bind. bind resolves the three ids
 * in order and either returns a fully populated binding or throws, naming the first id it could
 * not find.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class DialogGalleryBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its LinearLayoutCompat type, so callers get the concrete root
   * type without a cast.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout btnTwo;

  @NonNull
  public final TextView changeSettings;

  @NonNull
  public final TextView selectMorePhotos;

  private DialogGalleryBinding(@NonNull LinearLayoutCompat rootView, @NonNull FrameLayout btnTwo,
      @NonNull TextView changeSettings, @NonNull TextView selectMorePhotos) {
    this.rootView = rootView;
    this.btnTwo = btnTwo;
    this.changeSettings = changeSettings;
    this.selectMorePhotos = selectMorePhotos;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching it here would make inflate return the
    // parent instead of this layout's root.
    View root = inflater.inflate(R.layout.dialog_gallery, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGalleryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in the order btn_two, change_settings, select_more_photos. If two views are
      // missing, the message names whichever comes first in this order.
      id = R.id.btn_two;
      FrameLayout btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
        break missingId;
      }

      id = R.id.change_settings;
      TextView changeSettings = ViewBindings.findChildViewById(rootView, id);
      if (changeSettings == null) {
        break missingId;
      }

      id = R.id.select_more_photos;
      TextView selectMorePhotos = ViewBindings.findChildViewById(rootView, id);
      if (selectMorePhotos == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayoutCompat.
      return new DialogGalleryBinding((LinearLayoutCompat) rootView, btnTwo, changeSettings,
          selectMorePhotos);
    }
    // Reached only through a break, with id still holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
