/*
 * Binds JoinFragment's four annotated view fields from the inflated layout and clears them again
 * later. The constructor looks up each view by id and type, and fails with the field name if the
 * view is missing or of another class. unbind sets the same fields to null and drops the target,
 * so a second call throws IllegalStateException.
 */
package com.garritia.rml.ui.fragment.join;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JoinFragment_ViewBinding<T extends JoinFragment> implements Unbinder {
    /**
     * Held until unbind and null after it; this is how a repeated unbind is detected.
     */
    protected T target;

    public JoinFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.list_item_container = Utils.findRequiredViewAsType(source, R.id.list_item_container, "field 'list_item_container'", FrameLayout.class);
        target.list_item_btn = Utils.findRequiredViewAsType(source, R.id.list_item_btn, "field 'list_item_btn'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.recycler_view = null;
        target.list_item_container = null;
        target.list_item_btn = null;

        this.target = null;
    }
}
