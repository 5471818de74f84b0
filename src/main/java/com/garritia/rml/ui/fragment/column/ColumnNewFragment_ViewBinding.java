/*
 * Binds ColumnNewFragment's menu icon and title views by id into its fields, in the ButterKnife
 * manner, and clears them again in unbind.
 */
package com.garritia.rml.ui.fragment.column;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;

public class ColumnNewFragment_ViewBinding<T extends ColumnNewFragment> implements Unbinder {
    protected T target;

    public ColumnNewFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The label strings name the fields in the error raised when a view is missing or of the
        // wrong type.
        target.column_menu_iv = Utils.findRequiredViewAsType(source, R.id.column_menu_iv, "field 'column_menu_iv'", ImageView.class);
        target.column_title = Utils.findRequiredViewAsType(source, R.id.column_title, "field 'column_title'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is set to null at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.column_menu_iv = null;
        target.column_title = null;

        this.target = null;
    }
}
