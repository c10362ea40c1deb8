/*
 * Turns the feedback layout into a typed holder of its six child views. Both inflate overloads end
 * in bind, which looks up every view by ID before it builds the holder, so a holder exists only
 * when all lookups succeeded. The only state is the final fields, set once in the private
 * constructor and never changed.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;
import com.rensania.aiportrait.common.view.FeedBackSpinner;

/**
 * Binds activity_feedback: the feedback form: back icon, type spinner, email and content fields and
 * the submit button. Every field is non-null after bind.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot returns it unchanged for the binding's whole life.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout feedBackLl;

  @NonNull
  public final FeedBackSpinner feedTypeSpinner;

  @NonNull
  public final ImageView feedbackBack;

  @NonNull
  public final EditText feedbackContentEt;

  @NonNull
  public final EditText feedbackEmailEt;

  @NonNull
  public final TextView feedbackSubmitBtn;

  /**
   * Private, so instances come only from bind, and only after every lookup has found its view.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout feedBackLl,
      @NonNull FeedBackSpinner feedTypeSpinner, @NonNull ImageView feedbackBack,
      @NonNull EditText feedbackContentEt, @NonNull EditText feedbackEmailEt,
      @NonNull TextView feedbackSubmitBtn) {
    this.rootView = rootView;
    this.feedBackLl = feedBackLl;
    this.feedTypeSpinner = feedTypeSpinner;
    this.feedbackBack = feedbackBack;
    this.feedbackContentEt = feedbackContentEt;
    this.feedbackEmailEt = feedbackEmailEt;
    this.feedbackSubmitBtn = feedbackSubmitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the returned root has no parent and the caller must
    // place it, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false: the parent only supplies layout params, and addView below
    // does the attaching. Inflating with attach true would return the parent instead of the layout
    // root.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Looks up each required child in field order; the first missing one is reported by its
    // resource name.
    int id;
    // Each failed lookup breaks out with id still holding the failing ID. For example, if
    // feed_type_spinner is absent, feed_back_ll is found, id becomes feed_type_spinner, and the
    // message after the block names that ID.
    missingId: {
      id = R.id.feed_back_ll;
      // The generic result is cast to the declared type, so a view of another class under this ID
      // throws ClassCastException.
      LinearLayout feedBackLl = ViewBindings.findChildViewById(rootView, id);
      if (feedBackLl == null) {
        break missingId;
      }

      id = R.id.feed_type_spinner;
      FeedBackSpinner feedTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (feedTypeSpinner == null) {
        break missingId;
      }

      id = R.id.feedback_back;
      ImageView feedbackBack = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBack == null) {
        break missingId;
      }

      id = R.id.feedback_content_et;
      EditText feedbackContentEt = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContentEt == null) {
        break missingId;
      }

      id = R.id.feedback_email_et;
      EditText feedbackEmailEt = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEmailEt == null) {
        break missingId;
      }

      id = R.id.feedback_submit_btn;
      TextView feedbackSubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSubmitBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityFeedbackBinding((LinearLayout) rootView, feedBackLl, feedTypeSpinner,
          feedbackBack, feedbackContentEt, feedbackEmailEt, feedbackSubmitBtn);
    }
    // getResourceName yields the full package:type/entry form, so the message carries the complete
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets an exception and no partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
