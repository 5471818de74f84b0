/*
 * ButterKnife binding for ApplyShopActivity. The constructor assigns the form's eight @BindView
 * fields from the source view, and unbind clears them. Binding fails at once if any of these views
 * is missing or has an unexpected type.
 */
package com.garritia.rml.ui.activity.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.garritia.rml.view.roundedimage.RoundedImageView;

public class ApplyShopActivity_ViewBinding<T extends ApplyShopActivity> implements Unbinder {
  protected T target;

  public ApplyShopActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is not in the layout or the view cannot be cast to the class
    // given; the quoted field name appears in that error.
    target.apply_shop_avatar = Utils.findRequiredViewAsType(source, R.id.apply_shop_avatar, "field 'apply_shop_avatar'", RoundedImageView.class);
    target.apply_shop_nikename = Utils.findRequiredViewAsType(source, R.id.apply_shop_nikename, "field 'apply_shop_nikename'", TextView.class);
    target.apply_shop_phone_ll = Utils.findRequiredViewAsType(source, R.id.apply_shop_phone_ll, "field 'apply_shop_phone_ll'", LinearLayout.class);
    target.apply_shop_phone = Utils.findRequiredViewAsType(source, R.id.apply_shop_phone, "field 'apply_shop_phone'", TextView.class);
    target.edittext_ll = Utils.findRequiredViewAsType(source, R.id.edittext_ll, "field 'edittext_ll'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    target.text_length = Utils.findRequiredViewAsType(source, R.id.text_length, "field 'text_length'", TextView.class);
    target.apply_sub = Utils.findRequiredViewAsType(source, R.id.apply_sub, "field 'apply_sub'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: once target is null, calling again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views.
    target.apply_shop_avatar = null;
    target.apply_shop_nikename = null;
    target.apply_shop_phone_ll = null;
    target.apply_shop_phone = null;
    target.edittext_ll = null;
    target.content = null;
    target.text_length = null;
    target.apply_sub = null;

    // Releases the activity itself so it can be collected.
    this.target = null;
  }
}
