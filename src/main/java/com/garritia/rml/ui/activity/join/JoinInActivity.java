/*
 * Shows a tabbed pager of three join-related pages. initListeners builds one JoinFragment per
 * fixed title and hands titles and fragments to JoinPagerAdapter. It then links the
 * SlidingTabLayout to the pager, so a tab and the page at the same index stay in step. initData
 * sets up the title bar and the content frame.
 */
package com.garritia.rml.ui.activity.join;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;
import com.garritia.rml.adapter.join.JoinPagerAdapter;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.ui.fragment.join.JoinFragment;

import java.util.ArrayList;
import java.util.List;

public class JoinInActivity extends BaseActivity {

    @BindView(R.id.detail_tablayout)
    SlidingTabLayout detail_tablayout;
    @BindView(R.id.detail_viewpager)
    ViewPager detail_viewpager;
    public JoinPagerAdapter pagerAdapter;

    List<String> titles;
    private ArrayList<JoinFragment> fragments;

    public FrameLayout contentFrame;

    @Override
    public void initViews() {
        setContentView(R.layout.act_join);
    }

    @Override
    public void initListeners() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("加盟辣课");
        titles.add("活动展示");
        titles.add("创业明星");

        // There is one fragment per title, built in the same order, so tab i always shows
        // fragments.get(i).
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(JoinFragment.newInstance(titles.get(i)));
        }
        pagerAdapter = new JoinPagerAdapter(getSupportFragmentManager(),
                titles, fragments);
        detail_viewpager.setAdapter(pagerAdapter);
        detail_viewpager.setCurrentItem(0);
        // The tab layout is linked only after the adapter is set, because it reads the page count
        // and titles from the pager's adapter.
        detail_tablayout.setViewPager(detail_viewpager);
        detail_tablayout.setCurrentTab(0);
    }

    @Override
    public void initData() {
        initTitleBar(R.id.title, R.mipmap.back_icon, R.string.partner, 0);
        immersionBar.fitsSystemWindows(true);
        // contentFrame is looked up directly by id rather than through the generated binding, and
        // it is left public for other code to reach.
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
    }
}
