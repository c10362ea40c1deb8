/*
 * Inflates or wraps activity_template_detail and exposes the back icon, the category TabLayout and
 * the ViewPager2 as non-null fields. The static bind method is the single place where the view
 * tree is searched, and both inflate overloads call it after inflating. Callers typically pair
 * tabCategory with vpContent, but this class only hands them out and adds no behaviour.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.rensania.aiportrait.R;

/**
 * Binds activity_template_detail: a back icon, the category tabs and the vpContent pager. Every
 * field is non-null after bind.
 */
public final class ActivityTemplateDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TabLayout tabCategory;

  @NonNull
  public final ViewPager2 vpContent;

  private ActivityTemplateDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TabLayout tabCategory, @NonNull ViewPager2 vpContent) {
    this.rootView = rootView;
    this.back = back;
    this.tabCategory = tabCategory;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root layout params for that parent
    // without adding it. The explicit addView handles attaching, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_template_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in field order; the first missing one is reported by its
    // resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id naming the
    // culprit. For example, a layout lacking vp_content yields a message naming vp_content, even
    // though back and tab_category were found first.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.tab_category;
      TabLayout tabCategory = ViewBindings.findChildViewById(rootView, id);
      if (tabCategory == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityTemplateDetailBinding((LinearLayout) rootView, back, tabCategory,
          vpContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
