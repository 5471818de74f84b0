/*
 * ButterKnife-style view binding for VIPPayActivity. The constructor resolves ten required views
 * in the given source by their ids and writes them into the activity's fields, failing on any id
 * that is missing or has the wrong type. unbind nulls every one of those fields and then drops the
 * target reference. As a result, unbind works only once, and a second call throws
 * IllegalStateException.
 */
package com.garritia.rml.ui.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.garritia.rml.view.roundedimage.RoundedImageView;

public class VIPPayActivity_ViewBinding<T extends VIPPayActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind clears it. Null here marks the bindings as already
   * released.
   */
  protected T target;

  public VIPPayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The avatar is looked up as RoundedImageView and each of the other nine views as TextView.
    // The string argument names the field in the error raised for a missing view.
    target.order_avatar = Utils.findRequiredViewAsType(source, R.id.order_avatar, "field 'order_avatar'", RoundedImageView.class);
    target.order_title = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'order_title'", TextView.class);
    target.order_phone = Utils.findRequiredViewAsType(source, R.id.order_phone, "field 'order_phone'", TextView.class);
    target.vip_expire_title = Utils.findRequiredViewAsType(source, R.id.vip_expire_title, "field 'vip_expire_title'", TextView.class);
    target.vip_expire_date = Utils.findRequiredViewAsType(source, R.id.vip_expire_date, "field 'vip_expire_date'", TextView.class);
    target.order_amount = Utils.findRequiredViewAsType(source, R.id.order_amount, "field 'order_amount'", TextView.class);
    target.pay_vip_text = Utils.findRequiredViewAsType(source, R.id.pay_vip_text, "field 'pay_vip_text'", TextView.class);
    target.pay_vip_tip_title = Utils.findRequiredViewAsType(source, R.id.pay_vip_tip_title, "field 'pay_vip_tip_title'", TextView.class);
    target.pay_vip_tip = Utils.findRequiredViewAsType(source, R.id.pay_vip_tip, "field 'pay_vip_tip'", TextView.class);
    target.buy_tip_text = Utils.findRequiredViewAsType(source, R.id.buy_tip_text, "field 'buy_tip_text'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.order_avatar = null;
    target.order_title = null;
    target.order_phone = null;
    target.vip_expire_title = null;
    target.vip_expire_date = null;
    target.order_amount = null;
    target.pay_vip_text = null;
    target.pay_vip_tip_title = null;
    target.pay_vip_tip = null;
    target.buy_tip_text = null;

    // Cleared last so that the null check above catches any later call.
    this.target = null;
  }
}
