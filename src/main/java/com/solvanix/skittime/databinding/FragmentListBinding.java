/*
 * inflate builds the fragment_list tree and passes its root to bind, which needs one child id; the
 * view found there is bound again by IncludeRefreshRecyclerViewBinding.bind, so views inside the
 * include are reached through the nested binding instead of direct fields.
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

import com.solvanix.skittime.R;

/**
 * Binding for R.layout.fragment_list. clRoot is the root itself; refreshListView binds the
 * included include_refresh_recycler_view.
 */
public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final IncludeRefreshRecyclerViewBinding refreshListView;

  private FragmentListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRoot,
      @NonNull IncludeRefreshRecyclerViewBinding refreshListView) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.refreshListView = refreshListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the root is added to parent separately, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast comes before any id is set, so a root that is not a ConstraintLayout throws
      // ClassCastException here, never the missing-view message.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.refresh_list_view;
      View refreshListView = ViewBindings.findChildViewById(rootView, id);
      if (refreshListView == null) {
        break missingId;
      }
      IncludeRefreshRecyclerViewBinding binding_refreshListView =
          IncludeRefreshRecyclerViewBinding.bind(refreshListView);

      return new FragmentListBinding((ConstraintLayout) rootView, clRoot, binding_refreshListView);
    }
    // With only one lookup, a failure here always names refresh_list_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
