/*
 * Assigns the four TextView fields of AboutActivity by looking up their ids under the source view,
 * and sets them to null on unbind. A second unbind call throws because target has already been
 * cleared.
 */
package com.garritia.rml.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup order does not matter: each field is found by its own id, independently of the
    // others.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.serviceagree_text = Utils.findRequiredViewAsType(source, R.id.serviceagree_text, "field 'serviceagree_text'", TextView.class);
    target.privacypolicy_text = Utils.findRequiredViewAsType(source, R.id.privacypolicy_text, "field 'privacypolicy_text'", TextView.class);
    target.business_license_text = Utils.findRequiredViewAsType(source, R.id.business_license_text, "field 'business_license_text'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.version = null;
    target.serviceagree_text = null;
    target.privacypolicy_text = null;
    target.business_license_text = null;

    this.target = null;
  }
}
