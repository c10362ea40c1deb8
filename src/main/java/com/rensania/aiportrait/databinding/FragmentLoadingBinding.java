/*
 * Wraps the fragment_loading layout: a ConstraintLayout root plus seventeen required child views,
 * among them a LoadingView, a libpag PAGView and a FragmentContainerView. inflate builds the tree
 * and hands the root to bind. bind finds each child in a fixed order, leaves the labelled block at
 * the first one missing, and reports that id's resource name. Only when every lookup succeeds does
 * it call the private constructor, so each public field is non-null once an instance exists.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensania.aiportrait.common.view.LoadingView;

import org.libpag.PAGView;

import com.rensania.aiportrait.R;

public final class FragmentLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set in bind by casting the root itself, so body and getRoot() return the same ConstraintLayout
   * object.
   */
  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final CardView cancel;

  @NonNull
  public final LinearLayout copywriting;

  @NonNull
  public final ImageFilterView father;

  @NonNull
  public final TextView getIt;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final ImageFilterView mother;

  @NonNull
  public final View paddingLine;

  /**
   * Animation view from the org.libpag library. bind only finds it and does not configure or start
   * it.
   */
  @NonNull
  public final PAGView pagView;

  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView queue;

  @NonNull
  public final View slide;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tips;

  /**
   * bind only finds this container and does not place any fragment in it.
   */
  @NonNull
  public final FragmentContainerView vipBuy;

  @NonNull
  public final TextView waitContent;

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so instances come only from bind after every child lookup has succeeded.
   */
  private FragmentLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout body, @NonNull CardView cancel, @NonNull LinearLayout copywriting,
      @NonNull ImageFilterView father, @NonNull TextView getIt, @NonNull LoadingView loading,
      @NonNull FrameLayout loadingContainer, @NonNull ImageFilterView mother,
      @NonNull View paddingLine, @NonNull PAGView pagView, @NonNull LinearLayout parent,
      @NonNull TextView progress, @NonNull TextView queue, @NonNull View slide,
      @NonNull TextView time, @NonNull TextView tips, @NonNull FragmentContainerView vipBuy,
      @NonNull TextView waitContent) {
    this.rootView = rootView;
    this.body = body;
    this.cancel = cancel;
    this.copywriting = copywriting;
    this.father = father;
    this.getIt = getIt;
    this.loading = loading;
    this.loadingContainer = loadingContainer;
    this.mother = mother;
    this.paddingLine = paddingLine;
    this.pagView = pagView;
    this.parent = parent;
    this.progress = progress;
    this.queue = queue;
    this.slide = slide;
    this.time = time;
    this.tips = tips;
    this.vipBuy = vipBuy;
    this.waitContent = waitContent;
  }

  @NonNull
  public static FragmentLoadingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // body is a cast of the root, not a child lookup, so it can never be the missing view. A
      // root that is not a ConstraintLayout throws ClassCastException here, before any lookup
      // runs.
      ConstraintLayout body = (ConstraintLayout) rootView;

      // Lookups run in field order and stop at the first miss. For example, if cancel and
      // copywriting are found but father is not, id still holds R.id.father when the block is
      // left, and only that name is reported.
      id = R.id.cancel;
      CardView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.copywriting;
      LinearLayout copywriting = ViewBindings.findChildViewById(rootView, id);
      if (copywriting == null) {
        break missingId;
      }

      id = R.id.father;
      ImageFilterView father = ViewBindings.findChildViewById(rootView, id);
      if (father == null) {
        break missingId;
      }

      id = R.id.get_it;
      TextView getIt = ViewBindings.findChildViewById(rootView, id);
      if (getIt == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.mother;
      ImageFilterView mother = ViewBindings.findChildViewById(rootView, id);
      if (mother == null) {
        break missingId;
      }

      id = R.id.paddingLine;
      View paddingLine = ViewBindings.findChildViewById(rootView, id);
      if (paddingLine == null) {
        break missingId;
      }

      id = R.id.pagView;
      PAGView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      // This child's id happens to be parent. It is a LinearLayout inside the layout and has
      // nothing to do with the parent argument of inflate.
      id = R.id.parent;
      LinearLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.queue;
      TextView queue = ViewBindings.findChildViewById(rootView, id);
      if (queue == null) {
        break missingId;
      }

      id = R.id.slide;
      View slide = ViewBindings.findChildViewById(rootView, id);
      if (slide == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.vipBuy;
      FragmentContainerView vipBuy = ViewBindings.findChildViewById(rootView, id);
      if (vipBuy == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all seventeen children were
      // found.
      id = R.id.wait_content;
      TextView waitContent = ViewBindings.findChildViewById(rootView, id);
      if (waitContent == null) {
        break missingId;
      }

      return new FragmentLoadingBinding((ConstraintLayout) rootView, body, cancel, copywriting,
          father, getIt, loading, loadingContainer, mother, paddingLine, pagView, parent, progress,
          queue, slide, time, tips, vipBuy, waitContent);
    }
    // getResourceName turns the saved numeric id into its full name, of the form
    // package:id/wait_content, for the message. It throws Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a plain NullPointerException carrying the name, so callers that
    // want to handle it must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
