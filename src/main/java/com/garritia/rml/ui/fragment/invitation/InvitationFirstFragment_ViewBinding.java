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
public class InvitationFirstFragment_ViewBinding<T extends InvitationFirstFragment> implements Unbinder {
  protected T target;

  public InvitationFirstFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.invitation_first_avatar = Utils.findRequiredViewAsType(source, R.id.invitation_first_avatar, "field 'invitation_first_avatar'", RCImageView.class);
    target.invitation_first_title = Utils.findRequiredViewAsType(source, R.id.invitation_first_title, "field 'invitation_first_title'", TextView.class);
    target.invitation_first_phone = Utils.findRequiredViewAsType(source, R.id.invitation_first_phone, "field 'invitation_first_phone'", TextView.class);
    target.invitation_first_btn = Utils.findRequiredViewAsType(source, R.id.invitation_first_btn, "field 'invitation_first_btn'", ImageView.class);
    target.invitation_first_code_img = Utils.findRequiredViewAsType(source, R.id.invitation_first_code_img, "field 'invitation_first_code_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.invitation_first_avatar = null;
    target.invitation_first_title = null;
    target.invitation_first_phone = null;
    target.invitation_first_btn = null;
    target.invitation_first_code_img = null;

    this.target = null;
  }
}
