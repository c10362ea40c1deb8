/*
 * Inflates fragment_guide_video and exposes its ConstraintLayout root with five required children
 * as final non-null fields, including a media3 PlayerView for the guide video. Callers reach an
 * instance only through bind, either directly or via inflate. bind builds it only when every id
 * resolves and otherwise throws with the first missing one.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class FragmentGuideVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView continueBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final PlayerView guideVideoView;

  @NonNull
  public final LinearLayout introduction;

  @NonNull
  public final TextView title;

  private FragmentGuideVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView continueBtn, @NonNull TextView description,
      @NonNull PlayerView guideVideoView, @NonNull LinearLayout introduction,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.description = description;
    this.guideVideoView = guideVideoView;
    this.introduction = introduction;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent for layout params and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root that bind expects; passing parent
    // still lets its layout params apply to that root.
    View root = inflater.inflate(R.layout.fragment_guide_video, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true and a null parent throws, as addView runs on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideVideoBinding bind(@NonNull View rootView) {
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

      id = R.id.guide_video_view;
      // The lookup is typed as PlayerView; a view of another class under this id fails at the
      // assignment with ClassCastException.
      PlayerView guideVideoView = ViewBindings.findChildViewById(rootView, id);
      if (guideVideoView == null) {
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

      // Reached only when all five lookups succeed; the root itself must be a ConstraintLayout or
      // the cast throws.
      return new FragmentGuideVideoBinding((ConstraintLayout) rootView, continueBtn, description,
          guideVideoView, introduction, title);
    }
    // id still holds the failed lookup, so getResourceName turns, for example, R.id.description
    // into a name ending in id/description for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
