/*
 * Gives a view pager one page per tag, with the title taken from the tag name and the fragment
 * from the parallel list at the same index. Page count follows the tag list, so the fragment list
 * must be at least as long.
 */
package com.garritia.rml.adapter.live2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garritia.rml.bean.main.MainTagInfo;
import com.garritia.rml.ui.fragment.search.SearchNewSecondFragment;

import java.util.List;

public class LiveTagPagerAdapter extends FragmentStatePagerAdapter {
    private List<MainTagInfo> tags; // 标签队列
    private List<SearchNewSecondFragment> fragments; // fragment队列

    public LiveTagPagerAdapter(FragmentManager fm, List<MainTagInfo> tags, List<SearchNewSecondFragment> fragments) {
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
        // Returns the prebuilt fragment instead of creating one, so the same instance is handed
        // back whenever a page is rebuilt.
        return fragments.get(position);
    }

    // 刷新数据时重建所有页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
