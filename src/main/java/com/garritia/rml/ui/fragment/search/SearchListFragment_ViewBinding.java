/*
 * Wires SearchListFragment's refresh layout, list and empty-state layout from the inflated view
 * and clears them on unbind. The search box is not bound here, because the fragment finds it in
 * the activity.
 */
package com.garritia.rml.ui.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchListFragment_ViewBinding<T extends SearchListFragment> implements Unbinder {
    protected T target;

    public SearchListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each view must be present with the stated type, or the lookup fails and names the field.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.second_code_ll = Utils.findRequiredViewAsType(source, R.id.second_code_ll, "field 'second_code_ll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.recycler_view = null;
        target.second_code_ll = null;

        this.target = null;
    }
}
