/*
 * Connects the views of the user-center layout to the matching fields of a MineFragment and later
 * disconnects them. The constructor looks up each view by id under the given root and writes it
 * straight into the target's field, so those fields hold views only between construction and
 * unbind. unbind sets every one of those fields back to null and then drops the target reference,
 * so a second call fails instead of quietly doing nothing. The fields set and the fields cleared
 * are the same list in the same order, so adding a view means adding it in both places.
 */
package com.garritia.rml.ui.fragment.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.garritia.rml.R;
import com.garritia.rml.view.MyScrollView;
import com.garritia.rml.view.rclayout.RCImageView;
import com.garritia.rml.view.roundedimage.RoundedImageView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Fragment whose fields receive the views; it becomes null once unbind has run, and that is how
   * a repeated unbind is detected.
   */
  protected T target;

  /**
   * source is the root of the inflated layout, and every lookup below searches only under it.
   */
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // requested class, and the quoted text names the field in the error. Since every lookup is
    // required, a layout missing one of these ids stops binding at that line: fields bound before
    // it stay set and later ones stay untouched.
    target.bar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bar'", RelativeLayout.class);
    target.mine_scroll = Utils.findRequiredViewAsType(source, R.id.mine_scroll, "field 'mine_scroll'", MyScrollView.class);
    target.right_image = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'right_image'", ImageView.class);
    target.mine_avatar_ll = Utils.findRequiredViewAsType(source, R.id.mine_avatar_ll, "field 'mine_avatar_ll'", LinearLayout.class);
    // The avatar, the banner and mine_vip are bound as custom view classes, so the layout must
    // declare those exact classes or the typed lookup fails.
    target.mine_avatar = Utils.findRequiredViewAsType(source, R.id.mine_avatar, "field 'mine_avatar'", RoundedImageView.class);
    target.mine_title = Utils.findRequiredViewAsType(source, R.id.mine_title, "field 'mine_title'", TextView.class);
    target.mine_live_img = Utils.findRequiredViewAsType(source, R.id.mine_live_img, "field 'mine_live_img'", ImageView.class);
    target.mine_phonenum = Utils.findRequiredViewAsType(source, R.id.mine_phonenum, "field 'mine_phonenum'", TextView.class);
    target.mine_vip_img = Utils.findRequiredViewAsType(source, R.id.mine_vip_img, "field 'mine_vip_img'", ImageView.class);
    target.mine_no_vip = Utils.findRequiredViewAsType(source, R.id.mine_no_vip, "field 'mine_no_vip'", TextView.class);
    target.mine_vip = Utils.findRequiredViewAsType(source, R.id.mine_vip, "field 'mine_vip'", RoundTextView.class);
    target.my_invite_ll = Utils.findRequiredViewAsType(source, R.id.my_invite_ll, "field 'my_invite_ll'", LinearLayout.class);
    target.my_promotion_ll = Utils.findRequiredViewAsType(source, R.id.my_promotion_ll, "field 'my_promotion_ll'", LinearLayout.class);
    target.my_shop_ll = Utils.findRequiredViewAsType(source, R.id.my_shop_ll, "field 'my_shop_ll'", RelativeLayout.class);
    target.my_wallet_ll = Utils.findRequiredViewAsType(source, R.id.my_wallet_ll, "field 'my_wallet_ll'", LinearLayout.class);
    target.my_shop_img = Utils.findRequiredViewAsType(source, R.id.my_shop_img, "field 'my_shop_img'", ImageView.class);
    target.mine_banner_ll = Utils.findRequiredViewAsType(source, R.id.mine_banner_ll, "field 'mine_banner_ll'", LinearLayout.class);
    target.mine_banner = Utils.findRequiredViewAsType(source, R.id.mine_banner, "field 'mine_banner'", RCImageView.class);
    target.activity_ll = Utils.findRequiredViewAsType(source, R.id.activity_ll, "field 'activity_ll'", LinearLayout.class);
    target.join_in_ll = Utils.findRequiredViewAsType(source, R.id.join_in_ll, "field 'join_in_ll'", LinearLayout.class);
    target.recent_activity_ll = Utils.findRequiredViewAsType(source, R.id.recent_activity_ll, "field 'recent_activity_ll'", LinearLayout.class);
    target.coupon_ll = Utils.findRequiredViewAsType(source, R.id.coupon_ll, "field 'coupon_ll'", LinearLayout.class);
    target.my_order_ll = Utils.findRequiredViewAsType(source, R.id.my_order_ll, "field 'my_order_ll'", LinearLayout.class);
    target.my_message_ll = Utils.findRequiredViewAsType(source, R.id.my_message_ll, "field 'my_message_ll'", LinearLayout.class);
    target.collection_ll = Utils.findRequiredViewAsType(source, R.id.collection_ll, "field 'collection_ll'", LinearLayout.class);
    target.history_ll = Utils.findRequiredViewAsType(source, R.id.history_ll, "field 'history_ll'", LinearLayout.class);
    target.mine_invite_friends = Utils.findRequiredViewAsType(source, R.id.mine_invite_friends, "field 'mine_invite_friends'", ImageView.class);
    target.recent_activity_red = Utils.findRequiredViewAsType(source, R.id.recent_activity_red, "field 'recent_activity_red'", ImageView.class);
    target.my_order_red = Utils.findRequiredViewAsType(source, R.id.my_order_red, "field 'my_order_red'", ImageView.class);
    target.my_message_red = Utils.findRequiredViewAsType(source, R.id.my_message_red, "field 'my_message_red'", ImageView.class);
    target.contact_ll = Utils.findRequiredViewAsType(source, R.id.contact_ll, "field 'contact_ll'", LinearLayout.class);
    target.help_ll = Utils.findRequiredViewAsType(source, R.id.help_ll, "field 'help_ll'", LinearLayout.class);
    target.live_activity_ll = Utils.findRequiredViewAsType(source, R.id.live_activity_ll, "field 'live_activity_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local first so that the null check and all the clearing below act on
    // one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // With each field nulled, the fragment no longer holds these views, and any later use of a
    // field sees null.
    target.bar = null;
    target.mine_scroll = null;
    target.right_image = null;
    target.mine_avatar_ll = null;
    target.mine_avatar = null;
    target.mine_title = null;
    target.mine_live_img = null;
    target.mine_phonenum = null;
    target.mine_vip_img = null;
    target.mine_no_vip = null;
    target.mine_vip = null;
    target.my_invite_ll = null;
    target.my_promotion_ll = null;
    target.my_shop_ll = null;
    target.my_wallet_ll = null;
    target.my_shop_img = null;
    target.mine_banner_ll = null;
    target.mine_banner = null;
    target.activity_ll = null;
    target.join_in_ll = null;
    target.recent_activity_ll = null;
    target.coupon_ll = null;
    target.my_order_ll = null;
    target.my_message_ll = null;
    target.collection_ll = null;
    target.history_ll = null;
    target.mine_invite_friends = null;
    target.recent_activity_red = null;
    target.my_order_red = null;
    target.my_message_red = null;
    target.contact_ll = null;
    target.help_ll = null;
    target.live_activity_ll = null;

    // Cleared last, after the fields, so the next unbind call sees null and throws.
    this.target = null;
  }
}
