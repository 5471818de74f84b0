/*
 * Fills SearchNewActivity's six bound fields from the views with matching ids under source: the
 * search bar, search field, back image, both tab strips and the pager. Each lookup fails with the
 * field name in its message when the view is missing or of another type, so the layout must
 * contain all six ids. unbind nulls the six fields and then the target. A second call finds the
 * target null and throws IllegalStateException.
 */
package com.garritia.rml.ui.activity.search;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;
import com.garritia.rml.view.SearchEditText;

public class SearchNewActivity_ViewBinding<T extends SearchNewActivity> implements Unbinder {
    protected T target;

    public SearchNewActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.action_search_bar = Utils.findRequiredViewAsType(source, R.id.action_search_bar, "field 'action_search_bar'", LinearLayout.class);
        target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", SearchEditText.class);
        target.left_image = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'left_image'", ImageView.class);
        target.search_tablayout = Utils.findRequiredViewAsType(source, R.id.search_tablayout, "field 'search_tablayout'", SlidingTabLayout.class);
        target.search_two_tablayout = Utils.findRequiredViewAsType(source, R.id.search_two_tablayout, "field 'search_two_tablayout'", SlidingTabLayout.class);
        target.detail_viewpager = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'detail_viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.action_search_bar = null;
        target.search_et = null;
        target.left_image = null;
        target.search_tablayout = null;
        target.search_two_tablayout = null;
        target.detail_viewpager = null;

        this.target = null;
    }
}
