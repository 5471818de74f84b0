/*
 * Wires SearchNewFragment's refresh layout and list from the inflated view and clears both on
 * unbind. The search box is found by the fragment itself.
 */
package com.garritia.rml.ui.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchNewFragment_ViewBinding<T extends SearchNewFragment> implements Unbinder {
    protected T target;

    public SearchNewFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Both views are required with the stated types; a missing one fails the lookup with the
        // quoted field name.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.recycler_view = null;

        this.target = null;
    }
}
