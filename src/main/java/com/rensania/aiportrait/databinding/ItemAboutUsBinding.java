/*
 * Binds item_about_us: a LinearLayoutCompat root, also exposed as llItem, and one required
 * TextView tv_name. inflate creates the row and bind checks for tv_name. When tv_name is absent,
 * bind throws a NullPointerException with its resource name.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class ItemAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The same object as rootView, set from the cast in bind.
   */
  @NonNull
  public final LinearLayoutCompat llItem;

  @NonNull
  public final TextView tvName;

  private ItemAboutUsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat llItem, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.llItem = llItem;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutUsBinding bind(@NonNull View rootView) {
    // The root itself serves as the item layout.
    LinearLayoutCompat llItem = (LinearLayoutCompat) rootView;

    // id keeps the looked-up id so the message after the block can name it if tv_name is missing.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView is cast a second time. Both casts refer to the one root, so llItem and getRoot
      // return the same view.
      return new ItemAboutUsBinding((LinearLayoutCompat) rootView, llItem, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
