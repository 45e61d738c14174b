/*
 * Binds the item_home_top layout, a LinearLayout with an ImageView and three TextViews, to final
 * fields. inflate builds the tree and always passes it to bind. bind looks up each child id in
 * order. It either returns a complete binding or throws NullPointerException with the name of the
 * first missing id.
 */
package com.solvanix.skittime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvanix.skittime.R;

public final class ItemHomeTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is found under the id iv_image, and tvNum likewise under tv_num, so field name and
   * id spelling differ for these two.
   */
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvSkitName;

  private ItemHomeTopBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
      @NonNull TextView tvFree, @NonNull TextView tvNum, @NonNull TextView tvSkitName) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvFree = tvFree;
    this.tvNum = tvNum;
    this.tvSkitName = tvSkitName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false here, the inflater returns the item root rather than parent.
    View root = inflater.inflate(R.layout.item_home_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTopBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // The order is iv_image, tvFree, tv_num, tvSkitName, and the first one not found stops the
      // search.
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvFree;
      TextView tvFree = ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvSkitName;
      TextView tvSkitName = ViewBindings.findChildViewById(rootView, id);
      if (tvSkitName == null) {
        break missingId;
      }

      // The cast comes after the lookups, and a root other than a LinearLayout throws
      // ClassCastException.
      return new ItemHomeTopBinding((LinearLayout) rootView, ivImage, tvFree, tvNum, tvSkitName);
    }
    // If only tv_num is missing, for example, id holds R.id.tv_num and the message ends in
    // id/tv_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
