/*
 * Wraps the include_refresh_recycler_view layout, whose root is a SmartRefreshLayout around a
 * RecyclerView. inflate builds the tree and passes it to bind, and bind checks the one required
 * child before returning the binding.
 */
package com.solvanix.skittime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solvanix.skittime.R;

public final class IncludeRefreshRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * This is the same object as rootView, since bind fills both from one cast.
   */
  @NonNull
  public final SmartRefreshLayout rlRefresh;

  @NonNull
  public final RecyclerView rvList;

  private IncludeRefreshRecyclerViewBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull SmartRefreshLayout rlRefresh, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.rlRefresh = rlRefresh;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRefreshRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView, because the inflater itself never
    // attaches.
    View root = inflater.inflate(R.layout.include_refresh_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRefreshRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRefreshRecyclerViewBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // This cast throws ClassCastException before any id lookup when the root is not a
      // SmartRefreshLayout.
      SmartRefreshLayout rlRefresh = (SmartRefreshLayout) rootView;

      // Only rv_list is searched for, since the root needs no lookup.
      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      return new IncludeRefreshRecyclerViewBinding((SmartRefreshLayout) rootView, rlRefresh,
          rvList);
    }
    // This line is reached only when rv_list is absent, so the message always names rv_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
