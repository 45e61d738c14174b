/*
 * Maps R.layout.activity_forgot onto two typed fields, etEmail and tvRest. inflate creates the
 * views, and bind checks that both exist under the root before it builds the binding. If one is
 * absent, bind throws a NullPointerException naming the first absent id. The root must be a
 * LinearLayout for the cast in bind.
 */
package com.solvanix.skittime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvanix.skittime.R;

/**
 * Binding for R.layout.activity_forgot: the email field and the send button.
 */
public final class ActivityForgotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final TextView tvRest;

  private ActivityForgotBinding(@NonNull LinearLayout rootView, @NonNull EditText etEmail,
      @NonNull TextView tvRest) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.tvRest = tvRest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root pick up parent-based layout params.
    // Attaching is done only afterwards, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_forgot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // et_email is checked before tv_rest, so if both are absent the message names et_email.
      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.tv_rest;
      TextView tvRest = ViewBindings.findChildViewById(rootView, id);
      if (tvRest == null) {
        break missingId;
      }

      return new ActivityForgotBinding((LinearLayout) rootView, etEmail, tvRest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here at bind time, not later at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
