/*
 * Wraps the fragment_media_picker_photo_tips layout: a FrameLayout root and fifteen required
 * children. Those children are paired images and captions for three correct and three error
 * examples, a button, and a no-show-again row with its own image. inflate builds the tree and
 * passes the root to bind. bind looks up every child in the order the fields are declared and
 * leaves at the first one missing. It then reports that id's resource name; otherwise it builds
 * the binding through the private constructor.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class FragmentMediaPickerPhotoTipsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView correctPeople1;

  @NonNull
  public final TextView correctPeople1Tv;

  @NonNull
  public final ImageView correctPeople2;

  @NonNull
  public final TextView correctPeople2Tv;

  @NonNull
  public final ImageView correctPeople3;

  /**
   * The third correct example is bound as an image plus this LinearLayout, not an image plus
   * TextView like the first two. All three error examples have a TextView.
   */
  @NonNull
  public final LinearLayout correctPeople3Layout;

  @NonNull
  public final TextView dissMissbtn;

  @NonNull
  public final ImageView errorPeople1;

  @NonNull
  public final TextView errorPeople1Tv;

  @NonNull
  public final ImageView errorPeople2;

  @NonNull
  public final TextView errorPeople2Tv;

  @NonNull
  public final ImageView errorPeople3;

  @NonNull
  public final TextView errorPeople3Tv;

  /**
   * noShowAgain and noShowAgainImg are separate lookups, so the layout must supply both ids even
   * if one sits inside the other.
   */
  @NonNull
  public final LinearLayout noShowAgain;

  @NonNull
  public final ImageView noShowAgainImg;

  @NonNull
  public static FragmentMediaPickerPhotoTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaPickerPhotoTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; addView below does the attaching, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_media_picker_photo_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so the only way to get an instance is through bind, after all fifteen children were
   * found.
   */
  private FragmentMediaPickerPhotoTipsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView correctPeople1, @NonNull TextView correctPeople1Tv,
      @NonNull ImageView correctPeople2, @NonNull TextView correctPeople2Tv,
      @NonNull ImageView correctPeople3, @NonNull LinearLayout correctPeople3Layout,
      @NonNull TextView dissMissbtn, @NonNull ImageView errorPeople1,
      @NonNull TextView errorPeople1Tv, @NonNull ImageView errorPeople2,
      @NonNull TextView errorPeople2Tv, @NonNull ImageView errorPeople3,
      @NonNull TextView errorPeople3Tv, @NonNull LinearLayout noShowAgain,
      @NonNull ImageView noShowAgainImg) {
    this.rootView = rootView;
    this.correctPeople1 = correctPeople1;
    this.correctPeople1Tv = correctPeople1Tv;
    this.correctPeople2 = correctPeople2;
    this.correctPeople2Tv = correctPeople2Tv;
    this.correctPeople3 = correctPeople3;
    this.correctPeople3Layout = correctPeople3Layout;
    this.dissMissbtn = dissMissbtn;
    this.errorPeople1 = errorPeople1;
    this.errorPeople1Tv = errorPeople1Tv;
    this.errorPeople2 = errorPeople2;
    this.errorPeople2Tv = errorPeople2Tv;
    this.errorPeople3 = errorPeople3;
    this.errorPeople3Tv = errorPeople3Tv;
    this.noShowAgain = noShowAgain;
    this.noShowAgainImg = noShowAgainImg;
  }

  @NonNull
  public static FragmentMediaPickerPhotoTipsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Each step saves the id before searching, so on a miss the value left in id names the
      // failing view. For example, if correct_people1 and correct_people1_tv exist but
      // correct_people2 does not, the error names correct_people2 and no later lookup runs.
      id = R.id.correct_people1;
      ImageView correctPeople1 = ViewBindings.findChildViewById(rootView, id);
      if (correctPeople1 == null) {
        break missingId;
      }

      id = R.id.correct_people1_tv;
      TextView correctPeople1Tv = ViewBindings.findChildViewById(rootView, id);
      if (correctPeople1Tv == null) {
        break missingId;
      }

      id = R.id.correct_people2;
      ImageView correctPeople2 = ViewBindings.findChildViewById(rootView, id);
      if (correctPeople2 == null) {
        break missingId;
      }

      id = R.id.correct_people2_tv;
      TextView correctPeople2Tv = ViewBindings.findChildViewById(rootView, id);
      if (correctPeople2Tv == null) {
        break missingId;
      }

      id = R.id.correct_people3;
      ImageView correctPeople3 = ViewBindings.findChildViewById(rootView, id);
      if (correctPeople3 == null) {
        break missingId;
      }

      id = R.id.correct_people3_layout;
      LinearLayout correctPeople3Layout = ViewBindings.findChildViewById(rootView, id);
      if (correctPeople3Layout == null) {
        break missingId;
      }

      // This id keeps its mixed-case name and maps to the field unchanged. Snake-case ids
      // elsewhere map to camelCase fields, as correct_people1_tv becomes correctPeople1Tv.
      id = R.id.dissMissbtn;
      TextView dissMissbtn = ViewBindings.findChildViewById(rootView, id);
      if (dissMissbtn == null) {
        break missingId;
      }

      id = R.id.error_people1;
      ImageView errorPeople1 = ViewBindings.findChildViewById(rootView, id);
      if (errorPeople1 == null) {
        break missingId;
      }

      id = R.id.error_people1_tv;
      TextView errorPeople1Tv = ViewBindings.findChildViewById(rootView, id);
      if (errorPeople1Tv == null) {
        break missingId;
      }

      id = R.id.error_people2;
      ImageView errorPeople2 = ViewBindings.findChildViewById(rootView, id);
      if (errorPeople2 == null) {
        break missingId;
      }

      id = R.id.error_people2_tv;
      TextView errorPeople2Tv = ViewBindings.findChildViewById(rootView, id);
      if (errorPeople2Tv == null) {
        break missingId;
      }

      id = R.id.error_people3;
      ImageView errorPeople3 = ViewBindings.findChildViewById(rootView, id);
      if (errorPeople3 == null) {
        break missingId;
      }

      id = R.id.error_people3_tv;
      TextView errorPeople3Tv = ViewBindings.findChildViewById(rootView, id);
      if (errorPeople3Tv == null) {
        break missingId;
      }

      id = R.id.noShowAgain;
      LinearLayout noShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (noShowAgain == null) {
        break missingId;
      }

      id = R.id.noShowAgainImg;
      ImageView noShowAgainImg = ViewBindings.findChildViewById(rootView, id);
      if (noShowAgainImg == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even though all
      // children were found.
      return new FragmentMediaPickerPhotoTipsBinding((FrameLayout) rootView, correctPeople1,
          correctPeople1Tv, correctPeople2, correctPeople2Tv, correctPeople3, correctPeople3Layout,
          dissMissbtn, errorPeople1, errorPeople1Tv, errorPeople2, errorPeople2Tv, errorPeople3,
          errorPeople3Tv, noShowAgain, noShowAgainImg);
    }
    // The saved id is turned into its full resource name, such as package:id/noShowAgainImg, so
    // the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
