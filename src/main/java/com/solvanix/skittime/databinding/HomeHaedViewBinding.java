/*
 * Binds the home_haed_view layout to final fields: a LinearLayout root holding two RecyclerViews,
 * three KeyValueViews and a Banner. inflate builds the tree from the layout resource and hands it
 * to bind, and bind can also wrap a tree built elsewhere. bind resolves six child ids in a fixed
 * order and returns a binding only when all are present, so every public field is non-null once
 * construction succeeds.
 */
package com.solvanix.skittime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvanix.skittime.R;
import com.solvanix.view.KeyValueView;
import com.youth.banner.Banner;

/**
 * Instances cannot change after construction, and the fields keep the views found at creation, so
 * a newly inflated layout needs a new binding.
 */
public final class HomeHaedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView homeLatestUpdateRv;

  @NonNull
  public final RecyclerView homeRecentlyRv;

  @NonNull
  public final KeyValueView hotView;

  @NonNull
  public final KeyValueView latestView;

  @NonNull
  public final KeyValueView recentlyView;

  @NonNull
  public final Banner viewBanner;

  private HomeHaedViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView homeLatestUpdateRv, @NonNull RecyclerView homeRecentlyRv,
      @NonNull KeyValueView hotView, @NonNull KeyValueView latestView,
      @NonNull KeyValueView recentlyView, @NonNull Banner viewBanner) {
    this.rootView = rootView;
    this.homeLatestUpdateRv = homeLatestUpdateRv;
    this.homeRecentlyRv = homeRecentlyRv;
    this.hotView = hotView;
    this.latestView = latestView;
    this.recentlyView = recentlyView;
    this.viewBanner = viewBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeHaedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with the parent for layout params but not attached, so attaching
    // depends only on attachToParent.
    View root = inflater.inflate(R.layout.home_haed_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeHaedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeHaedViewBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Six lookups run in this order: home_latest_update_rv, home_recently_rv, hotView,
      // latestView, recentlyView, viewBanner. The first null breaks out with id still set to that
      // entry.
      id = R.id.home_latest_update_rv;
      RecyclerView homeLatestUpdateRv = ViewBindings.findChildViewById(rootView, id);
      if (homeLatestUpdateRv == null) {
        break missingId;
      }

      id = R.id.home_recently_rv;
      RecyclerView homeRecentlyRv = ViewBindings.findChildViewById(rootView, id);
      if (homeRecentlyRv == null) {
        break missingId;
      }

      id = R.id.hotView;
      KeyValueView hotView = ViewBindings.findChildViewById(rootView, id);
      if (hotView == null) {
        break missingId;
      }

      id = R.id.latestView;
      KeyValueView latestView = ViewBindings.findChildViewById(rootView, id);
      if (latestView == null) {
        break missingId;
      }

      id = R.id.recentlyView;
      KeyValueView recentlyView = ViewBindings.findChildViewById(rootView, id);
      if (recentlyView == null) {
        break missingId;
      }

      id = R.id.viewBanner;
      Banner viewBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewBanner == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException when the tree's root is not a LinearLayout, and
      // this is reached only after all six children are found.
      return new HomeHaedViewBinding((LinearLayout) rootView, homeLatestUpdateRv, homeRecentlyRv,
          hotView, latestView, recentlyView, viewBanner);
    }
    // id holds the lookup that failed, so the message names that view; for example, a missing
    // Banner gives a resource name ending in id/viewBanner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
