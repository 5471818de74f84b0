/*
 * Feeds a ViewPager one SearchNewFragment per tag and titles each page with the tag's name. The
 * tag list sets the page count and fragments are fetched at the same index, so the two lists must
 * line up one to one.
 */
package com.garritia.rml.adapter.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garritia.rml.bean.main.MainTagInfo;
import com.garritia.rml.ui.fragment.search.SearchNewFragment;

import java.util.List;

public class MainTagPagerAdapter extends FragmentStatePagerAdapter {

    private List<MainTagInfo> tags;
    private List<SearchNewFragment> fragments;

    public MainTagPagerAdapter(FragmentManager fm, List<MainTagInfo> tags, List<SearchNewFragment> fragments) {
        super(fm);
        this.tags = tags;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Every page object is reported as POSITION_NONE, so notifyDataSetChanged recreates all pages
     * instead of keeping stale fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }
}
