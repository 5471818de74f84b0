/*
 * Shows a two-tab screen: a sliding tab strip over a ViewPager whose pages are a TeamFragment and
 * a PromoteFragment, each titled from a parallel list. initViews creates the empty lists,
 * initListeners fills them and calls setupViewPager, and initData sets the title bar, so the lists
 * must exist before initListeners runs. The activity registers on eventBus in initViews and
 * unregisters in onDestroy, and a click on button_left finishes it.
 */
package com.garritia.rml.ui.activity.promotion;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;
import com.garritia.rml.adapter.share.TitledFragmentPagerAdapter;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.ui.fragment.promotion.PromoteFragment;
import com.garritia.rml.ui.fragment.promotion.TeamFragment;

import java.util.ArrayList;
import java.util.List;

public class PromotionActivity extends BaseActivity {
    @BindView(R.id.promtion_tablayout)
    SlidingTabLayout promtion_tablayout;
    @BindView(R.id.promtion_viewpager)
    ViewPager promtion_viewpager;
    private TitledFragmentPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * Tab titles, matched to fragments by index: titles.get(0) labels fragments.get(0).
     */
    List<String> titles;

    private void setupViewPager() {
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(),titles,fragments);
        promtion_viewpager.setAdapter(pagerAdapter);

        // setViewPager reads the page count and titles from the pager's adapter, so the adapter is
        // set on the pager first.
        promtion_tablayout.setViewPager(promtion_viewpager);
        promtion_tablayout.setCurrentTab(0);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_promotion);
        eventBus.register(this);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        slideBackLayout.setSlideEnable(true);
    }

    @Override
    public void initListeners() {
        // The order of adding fixes the tab order: the first title pairs with TeamFragment and the
        // second with PromoteFragment.
        titles.add("邀请的好友");
        titles.add("推广的课程");
        fragments.add(new TeamFragment());
        fragments.add(new PromoteFragment());
        setupViewPager();
    }

    @Override
    public void initData() {
        initTitleBar(R.id.title_layout,R.mipmap.back_icon,R.string.activity_promote_title, 0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.button_left:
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
