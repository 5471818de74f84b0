/*
 * Connects CommissionActivity's six view fields to views looked up by id in a source view, and
 * later clears them. The constructor finds each id and assigns it with a type check, failing when
 * a view is missing or of another class. unbind nulls every field and drops the target, so a
 * second unbind throws IllegalStateException.
 */
package com.garritia.rml.ui.activity.commission;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;

public class CommissionActivity_ViewBinding<T extends CommissionActivity> implements Unbinder {
  protected T target;

  public CommissionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the failure message when the required view cannot be found
    // or cast.
    target.actual_name_ll = Utils.findRequiredViewAsType(source, R.id.actual_name_ll, "field 'actual_name_ll'", LinearLayout.class);
    target.actual_name_text = Utils.findRequiredViewAsType(source, R.id.actual_name_text, "field 'actual_name_text'", TextView.class);
    target.id_card_ll = Utils.findRequiredViewAsType(source, R.id.id_card_ll, "field 'id_card_ll'", LinearLayout.class);
    target.id_card_text = Utils.findRequiredViewAsType(source, R.id.id_card_text, "field 'id_card_text'", TextView.class);
    target.settlement_account_ll = Utils.findRequiredViewAsType(source, R.id.settlement_account_ll, "field 'settlement_account_ll'", LinearLayout.class);
    target.settlement_account = Utils.findRequiredViewAsType(source, R.id.settlement_account, "field 'settlement_account'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actual_name_ll = null;
    target.actual_name_text = null;
    target.id_card_ll = null;
    target.id_card_text = null;
    target.settlement_account_ll = null;
    target.settlement_account = null;

    this.target = null;
  }
}
