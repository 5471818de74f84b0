package com.garritia.rml.adapter.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.j;
import android.support.v4.app.n;

import com.garritia.rml.bean.main.FilterViewBean;
import com.garritia.rml.ui.fragment.search.SearchListFragment;

import java.util.List;

public class FilterPagerAdapter extends n {

    private List<FilterViewBean> filters;
    private List<SearchListFragment> fragments;

    public FilterPagerAdapter(j fm, List<FilterViewBean> filters, List<SearchListFragment> fragments) {
        super(fm);
        this.filters = filters;
        this.fragments = fragments;
    }

    @Override
    public int e() {
        return filters.size();
    }

    @Override
    public CharSequence g(int position) {
        return filters.get(position).getName();
    }

    @Override
    public Fragment u(int position) {
        return fragments.get(position);
    }

    @Override
    public int f(Object object) {
        // POSITION_NONE
        return -2;
    }
}
