/*
 * Binds item_home_head_view, a LinearLayout containing a HomeHeadView, so callers reach that view
 * through headView. Both inflate methods end in bind, which requires the headView child and throws
 * if it is missing.
 */
package com.solvanix.skittime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvanix.skittime.R;
import com.solvanix.skittime.view.HomeHeadView;

public final class ItemHomeHeadViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HomeHeadView headView;

  private ItemHomeHeadViewBinding(@NonNull LinearLayout rootView,
      @NonNull HomeHeadView headView) {
    this.rootView = rootView;
    this.headView = headView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeHeadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so the returned root is the inflated LinearLayout in both
    // cases.
    View root = inflater.inflate(R.layout.item_home_head_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeHeadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeHeadViewBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // headView is the only required child, so a layout without it always yields the
      // NullPointerException below.
      id = R.id.headView;
      HomeHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemHomeHeadViewBinding((LinearLayout) rootView, headView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
