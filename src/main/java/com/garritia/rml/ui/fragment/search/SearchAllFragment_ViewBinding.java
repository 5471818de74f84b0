/*
 * Wires SearchAllFragment's four view fields by looking up each id in the inflated view, and
 * clears them again on unbind.
 */
package com.garritia.rml.ui.fragment.search;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;
import com.garritia.rml.view.FilterView;

public class SearchAllFragment_ViewBinding<T extends SearchAllFragment> implements Unbinder {
    protected T target;

    public SearchAllFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type; the quoted field name is
        // used to describe a failed lookup.
        target.detail_tablayout = Utils.findRequiredViewAsType(source, R.id.detail_tablayout, "field 'detail_tablayout'", SlidingTabLayout.class);
        target.detail_viewpager = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'detail_viewpager'", ViewPager.class);
        target.filter_view = Utils.findRequiredViewAsType(source, R.id.filter_view, "field 'filter_view'", FilterView.class);
        target.tb_tv_img = Utils.findRequiredViewAsType(source, R.id.tb_tv_img, "field 'tb_tv_img'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.detail_tablayout = null;
        target.detail_viewpager = null;
        target.filter_view = null;
        target.tb_tv_img = null;

        // Dropping the target marks the binding as cleared for the check above.
        this.target = null;
    }
}
