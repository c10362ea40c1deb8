/*
 * Binds the three text views of the authorization prompt dialog layout to typed fields over a
 * ConstraintLayout root. Both inflate overloads build the view tree and pass it to bind, the only
 * caller of the private constructor, so every instance holds non-null references to all three
 * views. bind stops at the first id it cannot find and throws, naming that id.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class DialogA14AuthorizationPromptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changeSetting;

  @NonNull
  public final TextView selectMore;

  @NonNull
  public final TextView title;

  @NonNull
  public static DialogA14AuthorizationPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogA14AuthorizationPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because true would make inflate return the
    // parent rather than the layout root that bind needs; the parent is still passed so its layout
    // params apply.
    View root = inflater.inflate(R.layout.dialog_a14_authorization_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private DialogA14AuthorizationPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeSetting, @NonNull TextView selectMore, @NonNull TextView title) {
    this.rootView = rootView;
    this.changeSetting = changeSetting;
    this.selectMore = selectMore;
    this.title = title;
  }

  @NonNull
  public static DialogA14AuthorizationPromptBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.change_setting;
      TextView changeSetting = ViewBindings.findChildViewById(rootView, id);
      if (changeSetting == null) {
        break missingId;
      }

      id = R.id.select_more;
      TextView selectMore = ViewBindings.findChildViewById(rootView, id);
      if (selectMore == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new DialogA14AuthorizationPromptBinding((ConstraintLayout) rootView, changeSetting,
          selectMore, title);
    }
    // Reached only through a break, so id holds the first failed lookup: with select_more missing,
    // title is never searched and the message names select_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
