/*
 * Fills LoginActivity's five view fields from the inflated layout and clears them on unbind.
 * findRequiredViewAsType fails the binding at once if a view with one of these ids is missing or
 * has another type.
 */
package com.garritia.rml.ui.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.garritia.rml.view.UserEditItem;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {

    protected T target;

    public LoginActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The description string names the field in the error raised for a missing or mistyped
        // view.
        target.phone_item = Utils.findRequiredViewAsType(source, R.id.phone_item, "field 'phone_item'", UserEditItem.class);
        target.phone_code_edit = Utils.findRequiredViewAsType(source, R.id.phone_code_edit, "field 'phone_code_edit'", UserEditItem.class);
        target.verify_button = Utils.findRequiredViewAsType(source, R.id.verify_button, "field 'verify_button'", ImageView.class);
        target.verify_button_on = Utils.findRequiredViewAsType(source, R.id.verify_button_on, "field 'verify_button_on'", TextView.class);
        target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one drops target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.phone_item = null;
        target.phone_code_edit = null;
        target.verify_button = null;
        target.verify_button_on = null;
        target.login = null;
        this.target = null;
    }
}
