/*
 * Wires LoginActivity's views by id: each field is looked up in the source view and cast to its
 * declared type, and a missing required view throws. login_code, login_login and ivback get
 * listeners that forward to LoginActivity.OnClick. The clicked views are kept in fields so unbind
 * can remove their listeners and null every bound field.
 */
package com.daldevel.picturetoword.Activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldevel.picturetoword.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View codeView;

  public View loginView;

  public View closeView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // login_code is both a field and a click target, so a single lookup fills the field and also
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.login_code, "field 'login_code' and method 'OnClick'");
    target.login_code = Utils.castView(view, R.id.login_code, "field 'login_code'", TextView.class);
    codeView = view;
    // DebouncingOnClickListener ignores a click that follows too closely on one it has just
    // handled, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.yintext = Utils.findRequiredViewAsType(source, R.id.yintext, "field 'yintext'", TextView.class);
    target.checkid = Utils.findRequiredViewAsType(source, R.id.checkid, "field 'checkid'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_login, "method 'OnClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivback, "method 'OnClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of reaching views that are already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_username = null;
    target.et_password = null;
    target.tv_name = null;
    target.login_code = null;
    target.yintext = null;
    target.checkid = null;

    // Removing each listener drops its reference to the activity before the view fields are
    // cleared.
    codeView.setOnClickListener(null);
    codeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
