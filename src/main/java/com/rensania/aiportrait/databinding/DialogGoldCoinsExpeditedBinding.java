/*
 * Exposes the eleven views of the gold coins expedited dialog as typed, non-null fields over a
 * FrameLayout root: a close image, an icon, title and description texts, a content layout, a timer
 * card with its text, and two GradientMaterialCardView cards with their AppCompatTextView labels.
 * An instance comes from inflate, which builds the layout and passes its root to bind, or from
 * bind on a view already inflated. bind looks the ids up in a fixed order and throws at the first
 * absent one, so no partly bound instance can exist.
 */
package com.rensania.aiportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.common.view.GradientMaterialCardView;

import com.rensania.aiportrait.R;

public final class DialogGoldCoinsExpeditedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * The card and its label are bound as separate views, so text for this card is set on
   * mainButtonText.
   */
  @NonNull
  public final GradientMaterialCardView mainButton;

  @NonNull
  public final AppCompatTextView mainButtonText;

  @NonNull
  public final GradientMaterialCardView secondaryButton;

  @NonNull
  public final AppCompatTextView secondaryButtonText;

  /**
   * Holds timerText; both are required, so a layout without the timer section makes bind throw.
   */
  @NonNull
  public final GradientMaterialCardView timerLayout;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public static DialogGoldCoinsExpeditedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoldCoinsExpeditedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; passing true would return the
    // parent and bind would look for the ids under the wrong view.
    View root = inflater.inflate(R.layout.dialog_gold_coins_expedited, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private DialogGoldCoinsExpeditedBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull LinearLayout contentLayout,
      @NonNull TextView descriptionText, @NonNull AppCompatImageView icon,
      @NonNull GradientMaterialCardView mainButton, @NonNull AppCompatTextView mainButtonText,
      @NonNull GradientMaterialCardView secondaryButton,
      @NonNull AppCompatTextView secondaryButtonText,
      @NonNull GradientMaterialCardView timerLayout, @NonNull TextView timerText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.descriptionText = descriptionText;
    this.icon = icon;
    this.mainButton = mainButton;
    this.mainButtonText = mainButtonText;
    this.secondaryButton = secondaryButton;
    this.secondaryButtonText = secondaryButtonText;
    this.timerLayout = timerLayout;
    this.timerText = timerText;
    this.titleText = titleText;
  }

  @NonNull
  public static DialogGoldCoinsExpeditedBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // Lookups run in constructor parameter order; if close_button and icon were both missing, only
    // close_button would be reported, since the block exits at the first null.
    missingId: {
      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mainButton;
      GradientMaterialCardView mainButton = ViewBindings.findChildViewById(rootView, id);
      if (mainButton == null) {
        break missingId;
      }

      id = R.id.mainButtonText;
      AppCompatTextView mainButtonText = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonText == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      GradientMaterialCardView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButtonText;
      AppCompatTextView secondaryButtonText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButtonText == null) {
        break missingId;
      }

      id = R.id.timer_layout;
      GradientMaterialCardView timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Every lookup has succeeded here; the cast throws ClassCastException if the root is not a
      // FrameLayout.
      return new DialogGoldCoinsExpeditedBinding((FrameLayout) rootView, closeButton, contentLayout,
          descriptionText, icon, mainButton, mainButtonText, secondaryButton, secondaryButtonText,
          timerLayout, timerText, titleText);
    }
    // getResourceName yields the full package, type and entry name of the failed id, which goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
