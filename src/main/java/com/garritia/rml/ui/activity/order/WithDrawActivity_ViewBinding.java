/*
 * ButterKnife-style view binding for WithDrawActivity. The constructor resolves the name, balance
 * and button text views and the money EditText from the source by id, writing each into the
 * activity's package-private fields. unbind nulls those five fields and then the target, so any
 * later unbind throws IllegalStateException.
 */
package com.garritia.rml.ui.activity.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;

public class WithDrawActivity_ViewBinding<T extends WithDrawActivity> implements Unbinder {
  protected T target;

  public WithDrawActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.with_draw_name = Utils.findRequiredViewAsType(source, R.id.with_draw_name, "field 'with_draw_name'", TextView.class);
    // The money field is bound as EditText; the other four fields are bound as TextView.
    target.with_draw_money_et = Utils.findRequiredViewAsType(source, R.id.with_draw_money_et, "field 'with_draw_money_et'", EditText.class);
    target.with_draw_amount = Utils.findRequiredViewAsType(source, R.id.with_draw_amount, "field 'with_draw_amount'", TextView.class);
    target.with_draw_all_transfer_out = Utils.findRequiredViewAsType(source, R.id.with_draw_all_transfer_out, "field 'with_draw_all_transfer_out'", TextView.class);
    target.with_draw_btn = Utils.findRequiredViewAsType(source, R.id.with_draw_btn, "field 'with_draw_btn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.with_draw_name = null;
    target.with_draw_money_et = null;
    target.with_draw_amount = null;
    target.with_draw_all_transfer_out = null;
    target.with_draw_btn = null;

    this.target = null;
  }
}
