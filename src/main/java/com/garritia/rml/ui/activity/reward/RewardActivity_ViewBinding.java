/*
 * Connects RewardActivity's refreshLayout and recycler_view fields to the views with matching ids
 * under source. A lookup fails with the field name in its message if a view is absent or of
 * another type. unbind nulls both fields and then the target, so a second call throws
 * IllegalStateException.
 */
package com.garritia.rml.ui.activity.reward;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RewardActivity_ViewBinding<T extends RewardActivity> implements Unbinder {
    protected T target;

    public RewardActivity_ViewBinding(T target, View source) {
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
