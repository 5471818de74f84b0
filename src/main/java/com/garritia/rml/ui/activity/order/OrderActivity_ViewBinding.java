/*
 * Connects OrderActivity's twelve @BindView fields to views in the inflated layout and releases
 * them again. The constructor looks up each id under source and casts it, so every id must exist
 * there with a compatible type. unbind sets every field back to null and then clears target.
 */
package com.garritia.rml.ui.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.garritia.rml.R;
import com.garritia.rml.view.rclayout.RCImageView;
import com.garritia.rml.view.roundedimage.RoundedImageView;

public class OrderActivity_ViewBinding<T extends OrderActivity> implements Unbinder {
  protected T target;

  public OrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in this order, and the first missing or mismatched id throws and leaves the
    // later fields unset.
    target.order_avatar = Utils.findRequiredViewAsType(source, R.id.order_avatar, "field 'order_avatar'", RoundedImageView.class);
    target.order_title = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'order_title'", TextView.class);
    // This is the image whose layout params initListeners sizes from the screen width.
    target.order_img = Utils.findRequiredViewAsType(source, R.id.order_img, "field 'order_img'", RCImageView.class);
    target.order_video_title = Utils.findRequiredViewAsType(source, R.id.order_video_title, "field 'order_video_title'", TextView.class);
    target.order_video_author = Utils.findRequiredViewAsType(source, R.id.order_video_author, "field 'order_video_author'", TextView.class);
    target.order_wx_ll = Utils.findRequiredViewAsType(source, R.id.order_wx_ll, "field 'order_wx_ll'", LinearLayout.class);
    target.order_wx_img = Utils.findRequiredViewAsType(source, R.id.order_wx_img, "field 'order_wx_img'", ImageView.class);
    target.order_balance_ll = Utils.findRequiredViewAsType(source, R.id.order_balance_ll, "field 'order_balance_ll'", LinearLayout.class);
    target.order_balance_img = Utils.findRequiredViewAsType(source, R.id.order_balance_img, "field 'order_balance_img'", ImageView.class);
    target.order_amount = Utils.findRequiredViewAsType(source, R.id.order_amount, "field 'order_amount'", TextView.class);
    target.order_sub = Utils.findRequiredViewAsType(source, R.id.order_sub, "field 'order_sub'", RoundTextView.class);
    target.order_video_ll = Utils.findRequiredViewAsType(source, R.id.order_video_ll, "field 'order_video_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: target only becomes null after all fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.order_avatar = null;
    target.order_title = null;
    target.order_img = null;
    target.order_video_title = null;
    target.order_video_author = null;
    target.order_wx_ll = null;
    target.order_wx_img = null;
    target.order_balance_ll = null;
    target.order_balance_img = null;
    target.order_amount = null;
    target.order_sub = null;
    target.order_video_ll = null;

    // Clearing target drops the reference to the activity and makes a second unbind hit the guard
    // above.
    this.target = null;
  }
}
