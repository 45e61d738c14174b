/*
 * Ties R.layout.activity_about_us to typed view fields. inflate builds the tree and hands its root
 * to bind, which finds each required child by id and either returns a binding that points at them
 * or throws. The root is cast to LinearLayout, so the layout's root element must be one.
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
import com.solvanix.view.KeyValueView;

/**
 * Binding for R.layout.activity_about_us: the version text and the two link rows.
 */
public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAppV;

  @NonNull
  public final KeyValueView viewSettingAgreement;

  @NonNull
  public final KeyValueView viewSettingPrivacyPolicy;

  private ActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAppV,
      @NonNull KeyValueView viewSettingAgreement, @NonNull KeyValueView viewSettingPrivacyPolicy) {
    this.rootView = rootView;
    this.tvAppV = tvAppV;
    this.viewSettingAgreement = viewSettingAgreement;
    this.viewSettingPrivacyPolicy = viewSettingPrivacyPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get its layout params, and attaches by hand afterwards.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // The lookups run in field order, tv_app_v first, and the first absent one is the one
    // reported.
    missingId: {
      id = R.id.tv_app_v;
      TextView tvAppV = ViewBindings.findChildViewById(rootView, id);
      if (tvAppV == null) {
        break missingId;
      }

      id = R.id.view_setting_agreement;
      KeyValueView viewSettingAgreement = ViewBindings.findChildViewById(rootView, id);
      if (viewSettingAgreement == null) {
        break missingId;
      }

      id = R.id.view_setting_privacy_policy;
      KeyValueView viewSettingPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (viewSettingPrivacyPolicy == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new ActivityAboutUsBinding((LinearLayout) rootView, tvAppV, viewSettingAgreement,
          viewSettingPrivacyPolicy);
    }
    // Turns the numeric id into its resource name, such as package:id/tv_app_v, so the exception
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
