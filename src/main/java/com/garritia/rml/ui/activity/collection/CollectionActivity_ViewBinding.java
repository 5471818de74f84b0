/*
 * Fills CollectionActivity's refreshLayout and recycler_view from the given root view and clears
 * them in unbind. Each lookup requires a view with that id and class, so a missing or mistyped
 * view fails at construction. After unbind the binder has no target, and calling unbind again
 * throws.
 */
package com.garritia.rml.ui.activity.collection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionActivity_ViewBinding<T extends CollectionActivity> implements Unbinder {
    protected T target;

    public CollectionActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.recycler_view = null;

        this.target = null;
    }
}
