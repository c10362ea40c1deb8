/*
 * Exposes the views of the tips_base layout, a FrameLayout root with a CardView, a LinearLayout,
 * an ImageView and a TextView, as typed fields. inflate builds the tree and delegates to bind, and
 * bind can also wrap an existing root. bind searches for the four children in order and returns a
 * holder only when all are present.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.R;

public final class TipsBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView tipsCard;

  @NonNull
  public final LinearLayout tipsContent;

  @NonNull
  public final ImageView tipsImage;

  @NonNull
  public final TextView tipsText;

  /**
   * Private, so bind is the only way to build a holder, and every argument has already been found.
   */
  private TipsBaseBinding(@NonNull FrameLayout rootView, @NonNull CardView tipsCard,
      @NonNull LinearLayout tipsContent, @NonNull ImageView tipsImage, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.tipsCard = tipsCard;
    this.tipsContent = tipsContent;
    this.tipsImage = tipsImage;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from returning parent instead of the new root. The attach step
    // below then requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tips_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipsBaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the most recent lookup, so breaking after a failed search leaves the first
    // missing id, such as R.id.tipsImage when tipsCard and tipsContent were found.
    missingId: {
      id = R.id.tipsCard;
      CardView tipsCard = ViewBindings.findChildViewById(rootView, id);
      if (tipsCard == null) {
        break missingId;
      }

      id = R.id.tipsContent;
      LinearLayout tipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tipsContent == null) {
        break missingId;
      }

      id = R.id.tipsImage;
      ImageView tipsImage = ViewBindings.findChildViewById(rootView, id);
      if (tipsImage == null) {
        break missingId;
      }

      id = R.id.tipsText;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; another root type throws ClassCastException.
      return new TipsBaseBinding((FrameLayout) rootView, tipsCard, tipsContent, tipsImage, tipsText);
    }
    // Converts id to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
