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
public class InvitationThirdFragment_ViewBinding<T extends InvitationThirdFragment> implements Unbinder {
  protected T target;

  public InvitationThirdFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.invitation_third_avatar = Utils.findRequiredViewAsType(source, R.id.invitation_third_avatar, "field 'invitation_third_avatar'", RCImageView.class);
    target.invitation_third_title = Utils.findRequiredViewAsType(source, R.id.invitation_third_title, "field 'invitation_third_title'", TextView.class);
    target.invitation_third_phone = Utils.findRequiredViewAsType(source, R.id.invitation_third_phone, "field 'invitation_third_phone'", TextView.class);
    target.invitation_third_btn = Utils.findRequiredViewAsType(source, R.id.invitation_third_btn, "field 'invitation_third_btn'", ImageView.class);
    target.invitation_third_code_img = Utils.findRequiredViewAsType(source, R.id.invitation_third_code_img, "field 'invitation_third_code_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.invitation_third_avatar = null;
    target.invitation_third_title = null;
    target.invitation_third_phone = null;
    target.invitation_third_btn = null;
    target.invitation_third_code_img = null;

    this.target = null;
  }
}
