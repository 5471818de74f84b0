/*
 * Connects the seven view fields of WXLoginActivity to views found under a source view, and clears
 * them again. The constructor looks up each id and assigns the typed view to the matching field.
 * unbind sets every field back to null and drops the reference to the activity, so it can succeed
 * only once.
 */
package com.garritia.rml.ui.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;

public class WXLoginActivity_ViewBinding<T extends WXLoginActivity> implements Unbinder {
  protected T target;

  public WXLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class. It
    // uses the quoted field name in the error message.
    target.wx_login = Utils.findRequiredViewAsType(source, R.id.wx_login, "field 'wx_login'", TextView.class);
    target.phone_login = Utils.findRequiredViewAsType(source, R.id.phone_login, "field 'phone_login'", TextView.class);
    target.qq_login = Utils.findRequiredViewAsType(source, R.id.qq_login, "field 'qq_login'", TextView.class);
    target.sina_login = Utils.findRequiredViewAsType(source, R.id.sina_login, "field 'sina_login'", TextView.class);
    target.privacy_agreement = Utils.findRequiredViewAsType(source, R.id.privacy_agreement, "field 'privacy_agreement'", TextView.class);
    target.login_select_iv = Utils.findRequiredViewAsType(source, R.id.login_select_iv, "field 'login_select_iv'", ImageView.class);
    target.privacy_agreement_ll = Utils.findRequiredViewAsType(source, R.id.privacy_agreement_ll, "field 'privacy_agreement_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wx_login = null;
    target.phone_login = null;
    target.qq_login = null;
    target.sina_login = null;
    target.privacy_agreement = null;
    target.login_select_iv = null;
    target.privacy_agreement_ll = null;

    this.target = null;
  }
}
