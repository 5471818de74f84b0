/*
 * Second-level page under one top tab: it reads its category from a JSON argument and builds an
 * inner tab strip and pager of MainListFragment pages. When the category has children it shows a
 * leading 全部 page plus one page per child. The tab strip is hidden when there are no children or
 * the category is 推荐. tagList and subFragments are index-aligned and handed together to the pager
 * adapter.
 */
package com.garritia.rml.ui.fragment.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.main.MainTagInfo;
import com.garritia.rml.main.adapter.MainListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainSecondFragment extends BaseFragment implements View.OnClickListener {

  /**
   * The category travels as a JSON string under secondClassify and initData parses it back, so
   * instances are meant to be created through this method.
   */
  public static MainSecondFragment newInstance(String secondClassify) {
    MainSecondFragment fragment = new MainSecondFragment();
    Bundle args = new Bundle();
    args.putString("secondClassify", secondClassify);
    fragment.setArguments(args);
    return fragment;
  }


  @BindView(R.id.second_tablayout)
  SlidingTabLayout second_tablayout;
  @BindView(R.id.second_viewpager)
  ViewPager second_viewpager;

  private MainTagInfo tagInfo;
  private MainListPagerAdapter pagerAdapter;

  private ArrayList<MainListFragment> subFragments;

  List<MainTagInfo> tagList;


  @Override
  protected int getLayoutId() {
    return R.layout.activity_main_second;
  }

  @Override
  public void initViews(View v) {
    eventBus.register(this);
    subFragments = new ArrayList<>();
    tagList = new ArrayList<>();

  }

  @Override
  public void initData() {
    if (getArguments() != null) {
      tagInfo = GsonUtils.fromJson(getArguments().getString("secondClassify"), MainTagInfo.class);

//      如果当前这个栏是"推荐",或者下面没有小栏了,就把tab隐藏掉
      if (tagInfo.getName().equals("推荐")
          || tagInfo.getChildList() == null
          || tagInfo.getChildList().size() == 0) {
        second_tablayout.setVisibility(View.GONE);
      } else {
        second_tablayout.setVisibility(View.VISIBLE);
      }
    }
    //初始化二级页面
        initTabs();


  }

  private void initTabs() {
//    取出所有的二级的dataModel,初始化tab
    tagList.clear();
    subFragments.clear();
    // Example: a category with children A and B yields three pages: 全部 (parent id, no children),
    // then A and B, each child marked haveChild true before it is serialized. A childless category
    // yields one page built from itself with haveChild false.
    if (tagInfo.getChildList() != null
        && tagInfo.getChildList().size() > 0) {
      //需要在第一个加一个全部
      MainTagInfo myInfo = new MainTagInfo();
      myInfo.setId(tagInfo.getId());
      myInfo.setName("全部");
      myInfo.setSelect(true);
      myInfo.setHaveChild(false);
      tagList.add(myInfo);
      subFragments.add(MainListFragment.newInstance(
          GsonUtils.toJson(myInfo)));
      for (int i = 0; i < tagInfo.getChildList().size(); i++) {
        tagInfo.getChildList().get(i).setHaveChild(true);
        tagList.add(tagInfo.getChildList().get(i));
        subFragments.add(MainListFragment.newInstance(
            GsonUtils.toJson(tagInfo.getChildList().get(i))));
      }
    } else {
      tagInfo.setHaveChild(false);
      tagList.add(tagInfo);
      subFragments.add(MainListFragment.newInstance(GsonUtils.toJson(tagInfo)));
    }

    pagerAdapter =
        new MainListPagerAdapter(getChildFragmentManager(), tagList,
            subFragments);
    second_viewpager.setAdapter(pagerAdapter);
    second_tablayout.setViewPager(second_viewpager);
    second_tablayout.setCurrentTab(0);
  }

  /**
   * Only the first list page is refreshed: 全部 when children exist, otherwise the sole page.
   */
  public void refreshData() {
    if (subFragments != null && subFragments.size() > 0) {
      subFragments.get(0).refreshLiveCard();
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    eventBus.unregister(this);
  }
}
