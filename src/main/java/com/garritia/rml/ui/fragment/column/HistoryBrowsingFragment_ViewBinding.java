/*
 * Binds HistoryBrowsingFragment's refresh layout, grid, error layout and error text by id into its
 * fields, and clears all four in unbind.
 */
package com.garritia.rml.ui.fragment.column;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HistoryBrowsingFragment_ViewBinding<T extends HistoryBrowsingFragment> implements Unbinder {
    protected T target;

    public HistoryBrowsingFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each view is looked up in the inflated source view and cast to the field's type; the
        // label string names the field in the error raised when a required view is missing.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.error_layout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'error_layout'", LinearLayout.class);
        target.error_tip = Utils.findRequiredViewAsType(source, R.id.error_tip, "field 'error_tip'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because target is set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.recycler_view = null;
        target.error_layout = null;
        target.error_tip = null;

        this.target = null;
    }
}
