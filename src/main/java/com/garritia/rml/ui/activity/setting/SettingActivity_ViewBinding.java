/*
 * Assigns the eight view fields of SettingActivity by id and sets them to null on unbind.
 * split_commission_line uses findRequiredView because it is declared as a plain View, so it needs
 * no type check. Every other field is looked up with its declared type, and Butter Knife names the
 * field in the error when a view is missing or has the wrong type.
 */
package com.garritia.rml.ui.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.setting_binding_phone_ll = Utils.findRequiredViewAsType(source, R.id.setting_binding_phone_ll, "field 'setting_binding_phone_ll'", LinearLayout.class);
    target.setting_binding_phone = Utils.findRequiredViewAsType(source, R.id.setting_binding_phone, "field 'setting_binding_phone'", TextView.class);
    target.settings_out_login = Utils.findRequiredViewAsType(source, R.id.settings_out_login, "field 'settings_out_login'", TextView.class);
    target.setting_about_ll = Utils.findRequiredViewAsType(source, R.id.setting_about_ll, "field 'setting_about_ll'", LinearLayout.class);
    target.split_commission_line = Utils.findRequiredView(source, R.id.split_commission_line, "field 'split_commission_line'");
    target.split_commission_ll = Utils.findRequiredViewAsType(source, R.id.split_commission_ll, "field 'split_commission_ll'", LinearLayout.class);
    target.reward_ll = Utils.findRequiredViewAsType(source, R.id.reward_ll, "field 'reward_ll'", LinearLayout.class);
    target.chuanshanjia_ll = Utils.findRequiredViewAsType(source, R.id.chuanshanjia_ll, "field 'chuanshanjia_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // After the first unbind clears target, any later call throws IllegalStateException instead of
    // clearing the fields twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.setting_binding_phone_ll = null;
    target.setting_binding_phone = null;
    target.settings_out_login = null;
    target.setting_about_ll = null;
    target.split_commission_line = null;
    target.split_commission_ll = null;
    target.reward_ll = null;
    target.chuanshanjia_ll = null;

    this.target = null;
  }
}
