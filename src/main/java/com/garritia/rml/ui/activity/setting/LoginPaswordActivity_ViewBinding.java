/*
 * Assigns the two password EditTexts and the submit TextView of LoginPaswordActivity by id, and
 * sets them to null on unbind. Butter Knife reports a missing or mistyped view using the given
 * field description. A second unbind throws.
 */
package com.garritia.rml.ui.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;

public class LoginPaswordActivity_ViewBinding<T extends LoginPaswordActivity> implements Unbinder {
  protected T target;

  public LoginPaswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.login_password_one = Utils.findRequiredViewAsType(source, R.id.login_password_one, "field 'login_password_one'", EditText.class);
    target.login_password_two = Utils.findRequiredViewAsType(source, R.id.login_password_two, "field 'login_password_two'", EditText.class);
    target.login_password_btn = Utils.findRequiredViewAsType(source, R.id.login_password_btn, "field 'login_password_btn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.login_password_one = null;
    target.login_password_two = null;
    target.login_password_btn = null;

    this.target = null;
  }
}
