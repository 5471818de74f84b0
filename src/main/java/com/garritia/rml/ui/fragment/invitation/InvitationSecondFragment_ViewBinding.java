package com.garritia.rml.ui.fragment.invitation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.garritia.rml.view.rclayout.RCImageView;

/**
 * @generated
 */
public class InvitationSecondFragment_ViewBinding<T extends InvitationSecondFragment> implements Unbinder {
  protected T target;

  public InvitationSecondFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.invitation_second_avatar = Utils.findRequiredViewAsType(source, R.id.invitation_second_avatar, "field 'invitation_second_avatar'", RCImageView.class);
    target.invitation_second_title = Utils.findRequiredViewAsType(source, R.id.invitation_second_title, "field 'invitation_second_title'", TextView.class);
    target.invitation_second_phone = Utils.findRequiredViewAsType(source, R.id.invitation_second_phone, "field 'invitation_second_phone'", TextView.class);
    target.invitation_second_btn = Utils.findRequiredViewAsType(source, R.id.invitation_second_btn, "field 'invitation_second_btn'", ImageView.class);
    target.invitation_second_code_img = Utils.findRequiredViewAsType(source, R.id.invitation_second_code_img, "field 'invitation_second_code_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.invitation_second_avatar = null;
    target.invitation_second_title = null;
    target.invitation_second_phone = null;
    target.invitation_second_btn = null;
    target.invitation_second_code_img = null;

    this.target = null;
  }
}
