/*
 * Binds the push-live screen's views into the activity's fields and clears them again. The
 * constructor looks up twelve views by id in the source view and stores each in a field of the
 * activity. unbind sets the same twelve fields back to null. The activity is held in target
 * between the two calls, and unbind may run only once.
 */
package com.garritia.rml.ui.activity.live;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.garritia.rml.R;
import com.garritia.rml.view.rclayout.RCImageView;

public class PushLiveActivity_ViewBinding<T extends PushLiveActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup searches source for the id and casts the view to the given class. The quoted field
   * name goes into the error raised when a view is absent, so the layout must contain all twelve
   * ids.
   */
  public PushLiveActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.live_push_colse_iv = Utils.findRequiredViewAsType(source, R.id.live_push_colse_iv, "field 'live_push_colse_iv'", ImageView.class);
    target.live_push_camera_switch_iv = Utils.findRequiredViewAsType(source, R.id.live_push_camera_switch_iv, "field 'live_push_camera_switch_iv'", ImageView.class);
    target.live_push_room_img = Utils.findRequiredViewAsType(source, R.id.live_push_room_img, "field 'live_push_room_img'", RCImageView.class);
    target.live_push_title = Utils.findRequiredViewAsType(source, R.id.live_push_title, "field 'live_push_title'", EditText.class);
    target.live_push_time = Utils.findRequiredViewAsType(source, R.id.live_push_time, "field 'live_push_time'", TextView.class);
    target.live_push_begin = Utils.findRequiredViewAsType(source, R.id.live_push_begin, "field 'live_push_begin'", RoundTextView.class);
    target.live_revoke_push_teaser = Utils.findRequiredViewAsType(source, R.id.live_revoke_push_teaser, "field 'live_revoke_push_teaser'", RoundTextView.class);
    target.live_push_charge = Utils.findRequiredViewAsType(source, R.id.live_push_charge, "field 'live_push_charge'", ImageView.class);
    target.live_switch_direction_iv = Utils.findRequiredViewAsType(source, R.id.live_switch_direction_iv, "field 'live_switch_direction_iv'", ImageView.class);
    target.push_ischarge_ll = Utils.findRequiredViewAsType(source, R.id.push_ischarge_ll, "field 'push_ischarge_ll'", LinearLayout.class);
    target.push_charge_et = Utils.findRequiredViewAsType(source, R.id.push_charge_et, "field 'push_charge_et'", EditText.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second call finds null here and throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping each reference means the activity no longer points at these views once they are
    // unbound.
    target.live_push_colse_iv = null;
    target.live_push_camera_switch_iv = null;
    target.live_push_room_img = null;
    target.live_push_title = null;
    target.live_push_time = null;
    target.live_push_begin = null;
    target.live_revoke_push_teaser = null;
    target.live_push_charge = null;
    target.live_switch_direction_iv = null;
    target.push_ischarge_ll = null;
    target.push_charge_et = null;
    target.rootView = null;

    this.target = null;
  }
}
