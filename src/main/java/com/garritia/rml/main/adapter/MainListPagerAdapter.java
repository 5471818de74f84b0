/*
 * Feeds a tab pager with one prebuilt MainListFragment per tag, and titles each page with that
 * tag's name.
 */
package com.garritia.rml.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garritia.rml.bean.main.MainTagInfo;
import com.garritia.rml.ui.fragment.main.MainListFragment;

import java.util.List;

public class MainListPagerAdapter extends FragmentStatePagerAdapter {
    private List<MainTagInfo> tags;
    private List<MainListFragment> fragments;

    public MainListPagerAdapter(FragmentManager fm, List<MainTagInfo> tags, List<MainListFragment> fragments) {
        super(fm);
        this.tags = tags;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The page count follows tags, so fragments must hold at least as many entries as tags, or
        // getItem throws for the extra positions.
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
     * -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is dropped and
     * fetched again through getItem.
     */
    @Override
    public int getItemPosition(Object object) {

        // 重载该方法表示没有缓存，每次都去取
        return -2;
    }
}
