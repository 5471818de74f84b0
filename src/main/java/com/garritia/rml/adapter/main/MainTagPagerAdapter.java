package com.garritia.rml.adapter.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.j;
import android.support.v4.app.n;

import com.garritia.rml.bean.main.MainTagInfo;
import com.garritia.rml.ui.fragment.search.SearchNewFragment;

import java.util.List;

public class MainTagPagerAdapter extends n {

    private List<MainTagInfo> tags;
    private List<SearchNewFragment> fragments;

    public MainTagPagerAdapter(j fm, List<MainTagInfo> tags, List<SearchNewFragment> fragments) {
        super(fm);
        this.tags = tags;
        this.fragments = fragments;
    }

    @Override
    public int e() {
        return tags.size();
    }

    @Override
    public CharSequence g(int position) {
        return tags.get(position).getName();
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
