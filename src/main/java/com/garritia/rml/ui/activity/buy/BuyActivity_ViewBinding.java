/*
 * Connects BuyActivity's three view fields to views under the given root and clears them again.
 * The constructor looks each one up by id and class, so a layout lacking any of them fails at
 * binding time. unbind nulls the fields and its own target, so it can succeed only once.
 */
package com.garritia.rml.ui.activity.buy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BuyActivity_ViewBinding<T extends BuyActivity> implements Unbinder {
    protected T target;

    public BuyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.second_code_ll = Utils.findRequiredViewAsType(source, R.id.second_code_ll, "field 'second_code_ll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.recycler_view = null;
        target.second_code_ll = null;

        this.target = null;
    }
}
