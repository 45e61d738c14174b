/*
 * Binds R.layout.activity_skit_detail, whose ids are written in camelCase, so field names equal
 * the ids. The root is cast to ConstraintLayout and doubles as clRoot. bind then looks up seven
 * children: the fav icon, the action and episode-list rows, three texts and the ViewPager2. It
 * returns a binding only if every one is found, and otherwise throws a NullPointerException naming
 * the first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solvanix.skittime.R;

/**
 * Binding for R.layout.activity_skit_detail. clRoot is the root itself.
 */
public final class ActivitySkitDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind does not look it up.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivFv;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llSkitList;

  @NonNull
  public final TextView tvEpisodeNum;

  @NonNull
  public final TextView tvFav;

  @NonNull
  public final TextView tvSchedule;

  @NonNull
  public final ViewPager2 vpList;

  private ActivitySkitDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivFv, @NonNull LinearLayout llAction,
      @NonNull LinearLayout llSkitList, @NonNull TextView tvEpisodeNum, @NonNull TextView tvFav,
      @NonNull TextView tvSchedule, @NonNull ViewPager2 vpList) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivFv = ivFv;
    this.llAction = llAction;
    this.llSkitList = llSkitList;
    this.tvEpisodeNum = tvEpisodeNum;
    this.tvFav = tvFav;
    this.tvSchedule = tvSchedule;
    this.vpList = vpList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkitDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always gets the layout's own root. A requested attach
    // happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_skit_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkitDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkitDetailBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view error.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // Ids are checked in this order, ivFv through vpList. For example, if both tvFav and vpList
      // are absent, the message names tvFav.
      id = R.id.ivFv;
      ImageView ivFv = ViewBindings.findChildViewById(rootView, id);
      if (ivFv == null) {
        break missingId;
      }

      id = R.id.llAction;
      LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.llSkitList;
      LinearLayout llSkitList = ViewBindings.findChildViewById(rootView, id);
      if (llSkitList == null) {
        break missingId;
      }

      id = R.id.tvEpisodeNum;
      TextView tvEpisodeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeNum == null) {
        break missingId;
      }

      id = R.id.tvFav;
      TextView tvFav = ViewBindings.findChildViewById(rootView, id);
      if (tvFav == null) {
        break missingId;
      }

      id = R.id.tvSchedule;
      TextView tvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedule == null) {
        break missingId;
      }

      // vpList is checked last, so reaching the return below means all seven children were found.
      id = R.id.vpList;
      ViewPager2 vpList = ViewBindings.findChildViewById(rootView, id);
      if (vpList == null) {
        break missingId;
      }

      return new ActivitySkitDetailBinding((ConstraintLayout) rootView, clRoot, ivFv, llAction,
          llSkitList, tvEpisodeNum, tvFav, tvSchedule, vpList);
    }
    // id still holds the lookup that broke out, so the resource name matches the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
