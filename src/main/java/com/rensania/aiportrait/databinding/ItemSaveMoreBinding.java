/*
 * Binds the save-more item layout, a FrameLayout root holding a SaveMoreSelectImage photo, a
 * select TextView and an AppCompatImageView vip icon. inflate loads item_save_more and delegates
 * to bind. bind looks up each child once, in the order photo, select, vip_icon. It returns a
 * binding with all three set or throws for the first one missing. The photo field is typed as
 * SaveMoreSelectImage, so the view under the photo ID must be of that class.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;
import com.rensania.aiportrait.common.view.SaveMoreSelectImage;

/**
 * All three children are public final fields, and the root stays private and is reachable only
 * through getRoot.
 */
public final class ItemSaveMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SaveMoreSelectImage photo;

  @NonNull
  public final TextView select;

  @NonNull
  public final AppCompatImageView vipIcon;

  private ItemSaveMoreBinding(@NonNull FrameLayout rootView, @NonNull SaveMoreSelectImage photo,
      @NonNull TextView select, @NonNull AppCompatImageView vipIcon) {
    this.rootView = rootView;
    this.photo = photo;
    this.select = select;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSaveMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSaveMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used only for layout params, and attachToParent decides below whether
    // the view joins it.
    View root = inflater.inflate(R.layout.item_save_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSaveMoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported.
    int id;
    missingId: {
      id = R.id.photo;
      // If the view found under this ID is of another type, the assignment throws
      // ClassCastException rather than the missing-view error.
      SaveMoreSelectImage photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.select;
      TextView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      AppCompatImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, and the root must be a FrameLayout or the
      // cast throws.
      return new ItemSaveMoreBinding((FrameLayout) rootView, photo, select, vipIcon);
    }
    // Names the first missing view in lookup order; if select and vip_icon are both absent, it
    // names select.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
