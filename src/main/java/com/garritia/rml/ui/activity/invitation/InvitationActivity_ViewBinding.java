/*
 * Butter Knife binding for InvitationActivity. The constructor looks up the pager, both arrow
 * images and the action bar inside source and writes them into the activity's fields. unbind sets
 * those fields to null and drops the target.
 */
package com.garritia.rml.ui.activity.invitation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.garritia.rml.view.NoScrollViewpager;

public class InvitationActivity_ViewBinding<T extends InvitationActivity> implements Unbinder {
  protected T target;

  public InvitationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type. The
    // quoted field name appears in that error.
    target.invitation_viewpager = Utils.findRequiredViewAsType(source, R.id.invitation_viewpager, "field 'invitation_viewpager'", NoScrollViewpager.class);
    target.left_img = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'left_img'", ImageView.class);
    target.right_img = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'right_img'", ImageView.class);
    target.action_bar_rl = Utils.findRequiredViewAsType(source, R.id.action_bar_rl, "field 'action_bar_rl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.invitation_viewpager = null;
    target.left_img = null;
    target.right_img = null;
    target.action_bar_rl = null;

    this.target = null;
  }
}
