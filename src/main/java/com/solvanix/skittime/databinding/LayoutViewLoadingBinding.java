/*
 * Wraps the layout_view_loading layout, whose RelativeLayout root holds one required LoadingView.
 * inflate builds the layout and passes its root to bind. bind looks up level_view and either
 * returns a binding or throws NullPointerException with the resource name of the missing id.
 */
package com.solvanix.skittime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvanix.skittime.R;
import com.solvanix.view.load.LoadingView;

public final class LayoutViewLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingView levelView;

  private LayoutViewLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingView levelView) {
    this.rootView = rootView;
    this.levelView = levelView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the new root. Attaching is done by hand below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutViewLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.level_view;
      LoadingView levelView = ViewBindings.findChildViewById(rootView, id);
      if (levelView == null) {
        break missingId;
      }

      // Casting requires the root to be a RelativeLayout.
      return new LayoutViewLoadingBinding((RelativeLayout) rootView, levelView);
    }
    // For example, a missing level_view gives "Missing required view with ID:
    // com.solvanix.skittime:id/level_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
