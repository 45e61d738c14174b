/*
 * Binds R.layout.activity_register to four typed fields. inflate creates the views, and bind
 * checks that each exists under the LinearLayout root, in the order et_email, et_enter_pwd,
 * et_pwd, tv_register. The first absent view stops the lookups and is named in a
 * NullPointerException; otherwise the binding holds all four.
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
 * Binding for R.layout.activity_register: email, password, the password again, and the button.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEnterPwd;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final TextView tvRegister;

  /**
   * etEnterPwd comes before etPwd here, matching the lookup order in bind. Both are EditText, so
   * swapping them would still compile.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull EditText etEmail,
      @NonNull EditText etEnterPwd, @NonNull EditText etPwd, @NonNull TextView tvRegister) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etEnterPwd = etEnterPwd;
    this.etPwd = etPwd;
    this.tvRegister = tvRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout's root. Attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // For example, a layout lacking et_pwd passes two lookups, breaks at the third and reports
    // et_pwd.
    missingId: {
      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_enter_pwd;
      EditText etEnterPwd = ViewBindings.findChildViewById(rootView, id);
      if (etEnterPwd == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityRegisterBinding((LinearLayout) rootView, etEmail, etEnterPwd, etPwd,
          tvRegister);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the full resource name, in the form package:id/entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
