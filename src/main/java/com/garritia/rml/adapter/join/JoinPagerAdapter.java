package com.garritia.rml.adapter.join;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garritia.rml.ui.fragment.join.JoinFragment;

import java.util.List;

public class JoinPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;
    private List<JoinFragment> fragments;

    /**
     * Both lists are kept by reference, not copied, so later changes the caller makes to them
     * change the pages.
     */
    public JoinPagerAdapter(FragmentManager fm, List<String> titles, List<JoinFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * The number of items in the list is determined by the number of titles
     */
    @Override
    public int getCount() {
        // fragments must have at least as many entries as titles, because u(position) indexes it
        // with every position below titles.size().
        return titles.size();
    }

    /**
     * Returns the title of the page at position.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Returns the fragment shown at the position.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // position none: pages are always recreated
        return -2;
    }
}
