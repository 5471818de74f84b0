/*
 * Connects MyWalletActivity's view fields to its layout: the constructor finds each view by id
 * under the given root, checks its type and stores it in the matching field, and unbind clears
 * them all. Utils.findRequiredViewAsType throws when a view is missing or of the wrong type,
 * naming the quoted field, so every id here must exist in the layout. The fields it writes are
 * package-private on the activity, so they cannot be made private without breaking this class.
 * Each binding must be unbound once; a second unbind throws.
 */
package com.garritia.rml.ui.activity.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.garritia.rml.R;

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  public MyWalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.withdraw_amount_ll = Utils.findRequiredViewAsType(source, R.id.withdraw_amount_ll, "field 'withdraw_amount_ll'", LinearLayout.class);
    target.withdraw_amount = Utils.findRequiredViewAsType(source, R.id.withdraw_amount, "field 'withdraw_amount'", TextView.class);
    target.withdraw_roundtext = Utils.findRequiredViewAsType(source, R.id.withdraw_roundtext, "field 'withdraw_roundtext'", RoundTextView.class);
    target.income_amount = Utils.findRequiredViewAsType(source, R.id.income_amount, "field 'income_amount'", TextView.class);
    target.settlement_method_ll = Utils.findRequiredViewAsType(source, R.id.settlement_method_ll, "field 'settlement_method_ll'", LinearLayout.class);
    target.settlement_method = Utils.findRequiredViewAsType(source, R.id.settlement_method, "field 'settlement_method'", TextView.class);
    target.settlement_account_ll = Utils.findRequiredViewAsType(source, R.id.settlement_account_ll, "field 'settlement_account_ll'", LinearLayout.class);
    target.settlement_account = Utils.findRequiredViewAsType(source, R.id.settlement_account, "field 'settlement_account'", TextView.class);
    target.income_ll = Utils.findRequiredViewAsType(source, R.id.income_ll, "field 'income_ll'", LinearLayout.class);
    target.withdraw_ll = Utils.findRequiredViewAsType(source, R.id.withdraw_ll, "field 'withdraw_ll'", LinearLayout.class);
    target.phone_ll = Utils.findRequiredViewAsType(source, R.id.phone_ll, "field 'phone_ll'", LinearLayout.class);
    target.phone_text = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phone_text'", TextView.class);
    target.id_card_ll = Utils.findRequiredViewAsType(source, R.id.id_card_ll, "field 'id_card_ll'", LinearLayout.class);
    target.id_card_text = Utils.findRequiredViewAsType(source, R.id.id_card_text, "field 'id_card_text'", TextView.class);
    target.actual_name_ll = Utils.findRequiredViewAsType(source, R.id.actual_name_ll, "field 'actual_name_ll'", LinearLayout.class);
    target.actual_name_text = Utils.findRequiredViewAsType(source, R.id.actual_name_text, "field 'actual_name_text'", TextView.class);
    target.yunxieyi_select_img = Utils.findRequiredViewAsType(source, R.id.yunxieyi_select_img, "field 'yunxieyi_select_img'", ImageView.class);
    target.yunxieyi_tip = Utils.findRequiredViewAsType(source, R.id.yunxieyi_tip, "field 'yunxieyi_tip'", TextView.class);
    target.yunxieyi_tip1 = Utils.findRequiredViewAsType(source, R.id.yunxieyi_tip1, "field 'yunxieyi_tip1'", TextView.class);
    target.recharge_text = Utils.findRequiredViewAsType(source, R.id.recharge_text, "field 'recharge_text'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the activity's hold on its views.
    target.withdraw_amount_ll = null;
    target.withdraw_amount = null;
    target.withdraw_roundtext = null;
    target.income_amount = null;
    target.settlement_method_ll = null;
    target.settlement_method = null;
    target.settlement_account_ll = null;
    target.settlement_account = null;
    target.income_ll = null;
    target.withdraw_ll = null;
    target.phone_ll = null;
    target.phone_text = null;
    target.id_card_ll = null;
    target.id_card_text = null;
    target.actual_name_ll = null;
    target.actual_name_text = null;
    target.yunxieyi_select_img = null;
    target.yunxieyi_tip = null;
    target.yunxieyi_tip1 = null;
    target.recharge_text = null;

    // Dropping the reference lets the activity be collected and arms the check above.
    this.target = null;
  }
}
