/*
 * Gives typed access to item_skit_episode, a ConstraintLayout holding an ImageView and a TextView.
 * Both inflate methods lead into bind, which finds ivAd and then tvEpisodeNum. It builds the
 * binding only when both exist.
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

public final class ItemSkitEpisodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final TextView tvEpisodeNum;

  /**
   * The constructor is private, so instances come only from bind after both lookups succeed.
   */
  private ItemSkitEpisodeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAd,
      @NonNull TextView tvEpisodeNum) {
    this.rootView = rootView;
    this.ivAd = ivAd;
    this.tvEpisodeNum = tvEpisodeNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkitEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached, if at all, by addView below rather than by the inflater, so the root
    // returned is always the inflated item.
    View root = inflater.inflate(R.layout.item_skit_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkitEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkitEpisodeBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // ivAd is checked first; if it is missing, tvEpisodeNum is not looked up and the message
      // names ivAd.
      id = R.id.ivAd;
      ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.tvEpisodeNum;
      TextView tvEpisodeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeNum == null) {
        break missingId;
      }

      // The root cast follows the lookups and throws ClassCastException for a root that is not a
      // ConstraintLayout.
      return new ItemSkitEpisodeBinding((ConstraintLayout) rootView, ivAd, tvEpisodeNum);
    }
    // Converts the failed int id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
