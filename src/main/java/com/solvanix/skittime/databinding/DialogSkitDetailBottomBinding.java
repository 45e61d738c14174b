/*
 * Gives typed access to the detail bottom dialog's cover image, episode RecyclerView and three
 * text views. Either inflate overload inflates the layout and passes its root to bind, which
 * checks five ids in field order and builds the binding only when all are found; the root itself
 * must be a LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvanix.skittime.R;

/**
 * Binding for R.layout.dialog_skit_detail_bottom: the cover, the texts and the episode grid.
 */
public final class DialogSkitDetailBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RecyclerView rvEpisode;

  @NonNull
  public final TextView tvEpisodeNum;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every view has been found, so no field is ever null.
   */
  private DialogSkitDetailBottomBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
      @NonNull RecyclerView rvEpisode, @NonNull TextView tvEpisodeNum,
      @NonNull TextView tvIntroduction, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.rvEpisode = rvEpisode;
    this.tvEpisodeNum = tvEpisodeNum;
    this.tvIntroduction = tvIntroduction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSkitDetailBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attachToParent true adds the root to
    // parent afterwards and so needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_skit_detail_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSkitDetailBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller has to add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSkitDetailBottomBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Lookups run ivImage, rvEpisode, tvEpisodeNum, tvIntroduction, tvTitle; when two are missing
    // only the earlier one is reported, e.g. with rvEpisode and tvTitle both absent the message
    // names rvEpisode.
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.rvEpisode;
      RecyclerView rvEpisode = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisode == null) {
        break missingId;
      }

      id = R.id.tvEpisodeNum;
      TextView tvEpisodeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeNum == null) {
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

      return new DialogSkitDetailBottomBinding((LinearLayout) rootView, ivImage, rvEpisode,
          tvEpisodeNum, tvIntroduction, tvTitle);
    }
    // getResourceName turns the int id back into a package:id/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
