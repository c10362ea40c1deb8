/*
 * Inflates or wraps the activity_setting_language layout and exposes its root, back icon and
 * RecyclerView as typed fields. Both inflate overloads end in bind, which looks up each child by
 * resource ID and throws with the ID's name if one is absent. A binding object therefore never
 * holds a null view.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

/**
 * Binds activity_setting_language: a back icon and the language list. Every field is non-null after
 * bind.
 */
public final class ActivitySettingLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivitySettingLanguageBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.back = back;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // done separately below. Calling this with attachToParent true and a null parent therefore
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_setting_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingLanguageBinding bind(@NonNull View rootView) {
    // Looks up each required child in field order; the first missing one is reported by its
    // resource name.
    int id;
    // The id variable keeps the last ID tried, so breaking out of this block leaves it on the
    // missing view. For example, if back is found but recycler_view is not, the exception names
    // recycler_view.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This line is reached only when both lookups succeeded. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new ActivitySettingLanguageBinding((LinearLayout) rootView, back, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
