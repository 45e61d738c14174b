/*
 * Holds typed references to the views of the item_skit_list layout, so callers reach them without
 * repeated lookups. Callers get an instance either through inflate, which builds the layout and
 * hands its root to bind, or by calling bind on a view that already holds that layout. bind looks
 * up nine required ids in a fixed order and constructs the object only when all of them are found.
 * Otherwise it throws NullPointerException naming the first missing id. All fields are final and
 * set once in the private constructor, so a binding always points at the same views.
 */
package com.solvanix.skittime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvanix.skittime.R;
import com.solvanix.skittime.view.SkitCoverVideo;

/**
 * Instances exist only through bind, which makes sure every public field is non-null.
 */
public final class ItemSkitListBinding implements ViewBinding {
  /**
   * The layout's top view. bind casts the given view to FrameLayout to fill it, without checking
   * the type first.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flVideoInfo;

  @NonNull
  public final LinearLayout llEpisodeNum;

  @NonNull
  public final LinearLayout llIntroduction;

  @NonNull
  public final LinearLayout llSkitList;

  @NonNull
  public final TextView tvEpisodeNum;

  @NonNull
  public final TextView tvFav;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final SkitCoverVideo videoItemPlayer;

  private ItemSkitListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flVideoInfo,
      @NonNull LinearLayout llEpisodeNum, @NonNull LinearLayout llIntroduction,
      @NonNull LinearLayout llSkitList, @NonNull TextView tvEpisodeNum, @NonNull TextView tvFav,
      @NonNull TextView tvIntroduction, @NonNull TextView tvTitle,
      @NonNull SkitCoverVideo videoItemPlayer) {
    this.rootView = rootView;
    this.flVideoInfo = flVideoInfo;
    this.llEpisodeNum = llEpisodeNum;
    this.llIntroduction = llIntroduction;
    this.llSkitList = llSkitList;
    this.tvEpisodeNum = tvEpisodeNum;
    this.tvFav = tvFav;
    this.tvIntroduction = tvIntroduction;
    this.tvTitle = tvTitle;
    this.videoItemPlayer = videoItemPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkitListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to build layout
    // params from, and they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because passing true would make inflate return
    // parent instead of the new root. parent is still passed so its layout params apply to the
    // root.
    View root = inflater.inflate(R.layout.item_skit_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkitListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.flVideoInfo;
      FrameLayout flVideoInfo = ViewBindings.findChildViewById(rootView, id);
      if (flVideoInfo == null) {
        break missingId;
      }

      id = R.id.llEpisodeNum;
      LinearLayout llEpisodeNum = ViewBindings.findChildViewById(rootView, id);
      if (llEpisodeNum == null) {
        break missingId;
      }

      id = R.id.llIntroduction;
      LinearLayout llIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (llIntroduction == null) {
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

      id = R.id.tvIntroduction;
      TextView tvIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_item_player;
      SkitCoverVideo videoItemPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoItemPlayer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout. Any other root type throws
      // ClassCastException here.
      return new ItemSkitListBinding((FrameLayout) rootView, flVideoInfo, llEpisodeNum,
          llIntroduction, llSkitList, tvEpisodeNum, tvFav, tvIntroduction, tvTitle,
          videoItemPlayer);
    }
    // Example message: "Missing required view with ID: com.solvanix.skittime:id/tvFav". Only the
    // first missing id in check order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
