/*
 * Assigns ColumnFindActivity's tab layout and pager fields from the given root view and nulls them
 * again in unbind. A missing view, or one of another class, makes the constructor fail. unbind
 * throws if the bindings were already cleared, so it succeeds at most once per binder.
 */
package com.garritia.rml.ui.activity.column;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;

public class ColumnFindActivity_ViewBinding<T extends ColumnFindActivity> implements Unbinder {
    protected T target;

    public ColumnFindActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.promtion_tablayout = Utils.findRequiredViewAsType(source, R.id.promtion_tablayout, "field 'promtion_tablayout'", SlidingTabLayout.class);
        target.promtion_viewpager = Utils.findRequiredViewAsType(source, R.id.promtion_viewpager, "field 'promtion_viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.promtion_tablayout = null;
        target.promtion_viewpager = null;

        this.target = null;
    }
}
