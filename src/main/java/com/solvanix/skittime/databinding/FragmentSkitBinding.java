/*
 * Holds typed references to the views of the fragment_skit layout: a ConstraintLayout root, a
 * SmartRefreshLayout and a ViewPager2. Callers get an instance from inflate, which builds the view
 * tree, or from bind, which takes a tree that already exists. Both paths end in bind, which looks
 * up each required child by id and throws as soon as one is absent.
 */
package com.solvanix.skittime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solvanix.skittime.R;

public final class FragmentSkitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final SmartRefreshLayout rlRefresh;

  @NonNull
  public final ViewPager2 vpList;

  private FragmentSkitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull SmartRefreshLayout rlRefresh,
      @NonNull ViewPager2 vpList) {
    this.rootView = rootView;
    // clRoot is the same object as rootView, because bind fills it from the same cast, so either
    // reference reaches the root layout.
    this.clRoot = clRoot;
    this.rlRefresh = rlRefresh;
    this.vpList = vpList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater gives the root layout params
    // suited to parent without adding it. The explicit addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_skit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSkitBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // This cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // Ids are checked in order, and the first missing one ends the search. If rl_refresh is
      // absent, vpList is never looked up and the message names rl_refresh, as a name of the form
      // package:id/rl_refresh.
      id = R.id.rl_refresh;
      SmartRefreshLayout rlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (rlRefresh == null) {
        break missingId;
      }

      id = R.id.vpList;
      ViewPager2 vpList = ViewBindings.findChildViewById(rootView, id);
      if (vpList == null) {
        break missingId;
      }

      return new FragmentSkitBinding((ConstraintLayout) rootView, clRoot, rlRefresh, vpList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
