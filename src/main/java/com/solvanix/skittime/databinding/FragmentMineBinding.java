/*
 * Gives typed access to the fragment_mine views: two images, three texts and two KeyValueView
 * rows. inflate builds the tree and hands its root to bind, which resolves seven ids in field
 * order and either returns the binding or throws naming the first id that is absent.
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
import com.solvanix.view.KeyValueView;

/**
 * Binding for R.layout.fragment_mine: the user row, the two menu rows and the login/logout button.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserHead;

  @NonNull
  public final ImageView ivUserInfoArrow;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final KeyValueView viewMineAbout;

  @NonNull
  public final KeyValueView viewMineRateMe;

  /**
   * Private: a binding exists only after bind has found all seven views, so every public field is
   * non-null.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUserHead,
      @NonNull ImageView ivUserInfoArrow, @NonNull TextView tvBalance, @NonNull TextView tvLogout,
      @NonNull TextView tvUserName, @NonNull KeyValueView viewMineAbout,
      @NonNull KeyValueView viewMineRateMe) {
    this.rootView = rootView;
    this.ivUserHead = ivUserHead;
    this.ivUserInfoArrow = ivUserInfoArrow;
    this.tvBalance = tvBalance;
    this.tvLogout = tvLogout;
    this.tvUserName = tvUserName;
    this.viewMineAbout = viewMineAbout;
    this.viewMineRateMe = viewMineRateMe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false lets parent provide layout params without adding the
    // view; attachToParent true adds it below and so needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root is left detached and without container layout params, so
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // The seven lookups run from iv_user_head to view_mine_rate_me; each assigns id first, so a
    // break leaves id on the failing view. With tv_logout missing, the last three lookups are
    // skipped and the message names tv_logout.
    missingId: {
      id = R.id.iv_user_head;
      ImageView ivUserHead = ViewBindings.findChildViewById(rootView, id);
      if (ivUserHead == null) {
        break missingId;
      }

      id = R.id.iv_user_info_arrow;
      ImageView ivUserInfoArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUserInfoArrow == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.view_mine_about;
      // Both rows are typed KeyValueView; a view of another type under these ids fails the
      // implicit cast with ClassCastException rather than the missing-view message.
      KeyValueView viewMineAbout = ViewBindings.findChildViewById(rootView, id);
      if (viewMineAbout == null) {
        break missingId;
      }

      id = R.id.view_mine_rate_me;
      KeyValueView viewMineRateMe = ViewBindings.findChildViewById(rootView, id);
      if (viewMineRateMe == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentMineBinding((LinearLayout) rootView, ivUserHead, ivUserInfoArrow,
          tvBalance, tvLogout, tvUserName, viewMineAbout, viewMineRateMe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
