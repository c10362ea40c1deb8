/*
 * Binds the fragment_meida_picker layout and exposes its LinearLayout root plus five children: an
 * ImageView, a TextView, a FragmentContainerView, a RecyclerView and a LinearLayout. Both inflate
 * overloads end in bind. bind resolves the children in a fixed order and either returns a fully
 * populated instance or throws, so no field of a returned object is null. The fields are final and
 * set once in the private constructor, which only bind calls.
 */
package com.rensania.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.mediapicker.R;

public final class FragmentMeidaPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dirArrow;

  @NonNull
  public final TextView dirName;

  /**
   * Holds only the container view; any fragment placed inside it must be reached through a
   * fragment manager, not through this field.
   */
  @NonNull
  public final FragmentContainerView dirSelect;

  @NonNull
  public final RecyclerView mediaView;

  @NonNull
  public final LinearLayout switchDir;

  private FragmentMeidaPickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView dirArrow,
      @NonNull TextView dirName, @NonNull FragmentContainerView dirSelect,
      @NonNull RecyclerView mediaView, @NonNull LinearLayout switchDir) {
    this.rootView = rootView;
    this.dirArrow = dirArrow;
    this.dirName = dirName;
    this.dirSelect = dirSelect;
    this.mediaView = mediaView;
    this.switchDir = switchDir;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeidaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeidaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the inflater returns the layout's root rather than
    // parent. bind needs that root, and the explicit addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_meida_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeidaPickerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Example: if dirArrow and dirName resolve but dirSelect does not, id was last set to
    // R.id.dirSelect. The break then skips the remaining lookups and the return, and the message
    // names dirSelect.
    missingId: {
      id = R.id.dirArrow;
      ImageView dirArrow = ViewBindings.findChildViewById(rootView, id);
      if (dirArrow == null) {
        break missingId;
      }

      id = R.id.dirName;
      TextView dirName = ViewBindings.findChildViewById(rootView, id);
      if (dirName == null) {
        break missingId;
      }

      id = R.id.dirSelect;
      FragmentContainerView dirSelect = ViewBindings.findChildViewById(rootView, id);
      if (dirSelect == null) {
        break missingId;
      }

      id = R.id.mediaView;
      RecyclerView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.switchDir;
      LinearLayout switchDir = ViewBindings.findChildViewById(rootView, id);
      if (switchDir == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws a
      // ClassCastException.
      return new FragmentMeidaPickerBinding((LinearLayout) rootView, dirArrow, dirName, dirSelect,
          mediaView, switchDir);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
