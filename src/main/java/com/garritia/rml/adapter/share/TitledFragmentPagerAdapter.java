package com.garritia.rml.adapter.share;

import android.support.v4.app.Fragment;
import android.support.v4.app.j;
import android.support.v4.app.n;

import java.util.List;

public class TitledFragmentPagerAdapter extends n {

    private List<String> titles;
    private List<Fragment> fragments;

    public TitledFragmentPagerAdapter(j fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int e() {
        return titles.size();
    }

    @Override
    public CharSequence g(int position) {
        return titles.get(position);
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
