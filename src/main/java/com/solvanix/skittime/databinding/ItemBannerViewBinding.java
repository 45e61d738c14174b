/*
 * Gives typed access to the item_banner_view layout: a ConstraintLayout holding an ImageView and a
 * TextView. Either inflate path ends in bind, which finds both children by id and throws if either
 * is missing. A returned binding therefore always holds both views.
 */
package com.solvanix.skittime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvanix.skittime.R;

public final class ItemBannerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBannerView;

  @NonNull
  public final TextView tvBannerFree;

  private ItemBannerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBannerView, @NonNull TextView tvBannerFree) {
    this.rootView = rootView;
    this.ivBannerView = ivBannerView;
    this.tvBannerFree = tvBannerFree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates item_banner_view, adds it to parent only if asked, and binds it; these same three
   * steps run whatever parent is given.
   */
  @NonNull
  public static ItemBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerViewBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // ivBannerView is checked before tvBannerFree, so when both are missing only ivBannerView is
      // reported.
      id = R.id.ivBannerView;
      ImageView ivBannerView = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerView == null) {
        break missingId;
      }

      id = R.id.tvBannerFree;
      TextView tvBannerFree = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerFree == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a wrong root type shows up as ClassCastException
      // only once both children exist.
      return new ItemBannerViewBinding((ConstraintLayout) rootView, ivBannerView, tvBannerFree);
    }
    // getResourceName turns the int id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
