/*
 * Supplies a ViewPager with one SearchListFragment page per filter and uses each filter's name as
 * that page's tab title. Filters and fragments are read by the same index, so both lists must
 * match in length and order.
 */
package com.garritia.rml.adapter.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garritia.rml.bean.main.FilterViewBean;
import com.garritia.rml.ui.fragment.search.SearchListFragment;

import java.util.List;

public class FilterPagerAdapter extends FragmentStatePagerAdapter {

    private List<FilterViewBean> filters;
    private List<SearchListFragment> fragments;

    public FilterPagerAdapter(FragmentManager fm, List<FilterViewBean> filters, List<SearchListFragment> fragments) {
        super(fm);
        this.filters = filters;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return filters.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Every page is reported as POSITION_NONE, so notifyDataSetChanged rebuilds all pages from the
     * current lists.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }
}
