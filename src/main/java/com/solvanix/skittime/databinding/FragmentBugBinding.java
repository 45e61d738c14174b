/*
 * inflate builds the fragment_bug tree and hands its root to bind, which resolves five ids in
 * field order and returns a binding only when all resolve, otherwise throwing with the first
 * missing id's resource name. Callers then read the views straight from the public final fields.
 */
package com.solvanix.skittime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvanix.skittime.R;

/**
 * Binding for R.layout.fragment_bug: the product texts, the price row and the pay button.
 */
public final class FragmentBugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvPrice;

  private FragmentBugBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llPrice,
      @NonNull TextView tvDescription, @NonNull TextView tvName, @NonNull TextView tvPay,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.llPrice = llPrice;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
    this.tvPay = tvPay;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching gives the root layout params from parent; the
    // explicit addView that follows requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBugBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root stays detached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBugBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // llPrice is taken as a LinearLayout; if the id names a view of another type, the assignment
    // from the generic lookup fails with a ClassCastException, not the message below.
    missingId: {
      id = R.id.llPrice;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new FragmentBugBinding((LinearLayout) rootView, llPrice, tvDescription, tvName, tvPay,
          tvPrice);
    }
    // Reached only via break, so id holds the id that failed: with tvPay missing, tvPrice is never
    // looked up and the message names tvPay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
