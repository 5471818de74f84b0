/*
 * Builds the category-tabbed search screen. initTabs creates one FilterViewBean per category, and
 * for each one a SearchListFragment whose arguments carry that bean as JSON, so the two lists stay
 * index-aligned. initData hands both lists to a FilterPagerAdapter on the ViewPager, attaches the
 * SlidingTabLayout to the pager, selects the first tab and makes the toolbar image open the
 * FilterView. initViews must create both lists before initData runs, because initTabs appends to
 * them.
 */
package com.garritia.rml.ui.fragment.search;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.main.FilterViewBean;
import com.garritia.rml.adapter.main.FilterPagerAdapter;
import com.garritia.rml.view.FilterView;

import java.util.ArrayList;
import java.util.List;

/*
 * 搜索全部
 */

public class SearchAllFragment extends BaseFragment {

    @BindView(R.id.detail_tablayout)
    SlidingTabLayout detail_tablayout;
    @BindView(R.id.detail_viewpager)
    ViewPager detail_viewpager;
    @BindView(R.id.filter_view)
    FilterView filter_view;
    @BindView(R.id.tb_tv_img)
    ImageView tb_tv_img;

    /**
     * Parallel to filterBeans: the fragment at index i lists results for the bean at index i, so
     * both lists must grow together.
     */
    private ArrayList<SearchListFragment> searchListFragments;
    private FilterPagerAdapter pagerAdapter;
    List<FilterViewBean> filterBeans;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    @Override
    public void initData() {
        // Tabs are filled first so the adapter is given populated lists when it is built.
        initTabs();
        pagerAdapter = new FilterPagerAdapter(getChildFragmentManager(), filterBeans, searchListFragments);
        detail_viewpager.setAdapter(pagerAdapter);
        // The tab strip takes its tabs from the pager's adapter, so the adapter has to be set on
        // the pager before this call.
        detail_tablayout.setViewPager(detail_viewpager);
        // Index 0 is the "推荐" tab, the only bean built with the true flag.
        detail_tablayout.setCurrentTab(0);
        tb_tv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_view.show();
            }
        });
    }

    /**
     * Adds sixteen categories in display order. For each one, the bean goes into filterBeans and a
     * list fragment built from that same bean goes into searchListFragments. A new category needs
     * both adds at the same position, or tabs and pages fall out of step.
     */
    private void initTabs() {
        FilterViewBean filterViewBean = new FilterViewBean("推荐", true);
        filterBeans.add(filterViewBean);
        // The bean travels as a JSON string in the fragment's arguments, and SearchListFragment
        // parses it back into a FilterViewBean in initViews.
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("教育");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("体育");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("音乐");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("旅游");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("娱乐");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("公益");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("创意");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("动漫");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("科技");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("亲子");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("汽车");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("游戏");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("生活");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("时尚");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
        filterViewBean = new FilterViewBean("搞笑");
        filterBeans.add(filterViewBean);
        searchListFragments.add(SearchListFragment.newInstance(GsonUtils.toJson(filterViewBean)));
    }

    @Override
    public void initViews(View view) {
        // Both lists start empty here and are filled by initTabs during initData.
        searchListFragments = new ArrayList<>();
        filterBeans = new ArrayList<>();
    }

}
