/*
 * Hosts two tabs in a ViewPager, a HistoryBrowsingFragment and a ColumnCollectionFragment, each
 * with its own title. initViews creates the empty titles and fragments lists, and initListeners
 * fills them and builds the pager. The lists must therefore exist before initListeners runs, and
 * both must be complete before initViewPager.
 */
package com.garritia.rml.ui.activity.column;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.ui.fragment.column.ColumnCollectionFragment;
import com.garritia.rml.ui.fragment.column.HistoryBrowsingFragment;
import com.garritia.rml.adapter.share.TitledFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColumnFindActivity extends BaseActivity {

    @BindView(R.id.promtion_tablayout)
    SlidingTabLayout promtion_tablayout;
    @BindView(R.id.promtion_viewpager)
    ViewPager promtion_viewpager;

    private TitledFragmentPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;

    /**
     * Tab titles, kept in the same order as fragments: index i names fragments.get(i).
     */
    List<String> titles;

    private void initViewPager() {
        // The adapter is given both lists, so they must already be filled when this runs.
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        promtion_viewpager.setAdapter(pagerAdapter);
        promtion_tablayout.setViewPager(promtion_viewpager);
        // Opens on the first tab, the history fragment.
        promtion_tablayout.setCurrentTab(0);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_colum_find);
        // eventBus is given this here and again in onDestroy, so keep the two calls together.
        eventBus.register(this);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        immersionBar.fitsSystemWindows(true);
    }

    @Override
    public void initListeners() {
        // The order of these two titles must match the order of the fragments added below.
        titles.add("\u5386\u53f2\u6d4f\u89c8");
        titles.add("\u6211\u7684\u6536\u85cf");

        fragments.add(new HistoryBrowsingFragment());
        fragments.add(new ColumnCollectionFragment());
        initViewPager();
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.str_column_history_collection, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The back icon closes the screen.
            case R.id.back_img :
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
