/*
 * Wraps the view_feedback_spinner layout, a LinearLayout root with one TextView named
 * spinner_text_tv, in a typed holder. inflate creates the tree and passes it to bind, and bind
 * either returns the holder or throws, naming the missing id.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class ViewFeedbackSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView spinnerTextTv;

  /**
   * Private, so bind is the only way to build a holder, once spinnerTextTv has been found.
   */
  private ViewFeedbackSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView spinnerTextTv) {
    this.rootView = rootView;
    this.spinnerTextTv = spinnerTextTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedbackSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedbackSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the new root rather than parent. The manual addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_feedback_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedbackSpinnerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A single lookup, so the only id that can reach the exception is R.id.spinner_text_tv.
    missingId: {
      id = R.id.spinner_text_tv;
      TextView spinnerTextTv = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTextTv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise ClassCastException.
      return new ViewFeedbackSpinnerBinding((LinearLayout) rootView, spinnerTextTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
