/*
 * Home screen fragment: it asks for a banner and a course category list, then turns the categories
 * into a top tab strip. Each page in that strip is a MainSecondFragment, and an extra 推荐 tab comes
 * first. tagList and subFragments stay index-aligned and are shared by the pager adapter, the tab
 * strip and FilterView, so picking from the filter, tapping a tab or paging all address the same
 * position. The search field hands its text to SearchNewActivity, and status bar styling comes
 * from the host MainActivity.
 */
package com.garritia.rml.ui.fragment.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.ImmersionBar;
import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.main.BannerInfo;
import com.garritia.rml.bean.main.BaseBannerInfo;
import com.garritia.rml.bean.main.BaseMainTagInfo;
import com.garritia.rml.bean.main.MainTagInfo;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.main.adapter.MainSecondPagerAdapter;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.search.SearchNewActivity;
import com.garritia.rml.ui.fragment.main.feed.FeedRequest;
import com.garritia.rml.utils.AppHelper;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.FilterView;
import com.garritia.rml.view.NoScrollViewpager;
import com.garritia.rml.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener {

  @BindView(R.id.main_action_bar)
  View main_action_bar;
  @BindView(R.id.action_search_bar)
  LinearLayout action_search_bar;
  @BindView(R.id.search_et)
  SearchEditText search_et;
  @BindView(R.id.detail_tablayout)
  SlidingTabLayout detail_tablayout;
  @BindView(R.id.detail_viewpager)
  NoScrollViewpager detail_viewpager;
  @BindView(R.id.main_banner_advertisement)
  ImageView main_banner_advertisement;
  @BindView(R.id.filter_view)
  FilterView filter_view;
  @BindView(R.id.tb_tv_img_ll)
  LinearLayout tb_tv_img_ll;

  ImmersionBar immersionBar;
  /**
   * Set in onAttach only when the host is a MainActivity; initViews dereferences it, so this
   * fragment has to be hosted by MainActivity.
   */
  MainActivity mainActivity;

  private MainSecondPagerAdapter pagerAdapter;

  /**
   * Page fragments, index-aligned with tagList: entry 0 is the 推荐 page and entry k+1 is the page
   * for category k.
   */
  private ArrayList<MainSecondFragment> subFragments;

  List<MainTagInfo> tagList;

  FeedRequest presenter;

  /**
   * First banner from the last non-empty banner response, handed to AppHelper.handleBannerClick
   * when the image is tapped; it stays null until such a response arrives.
   */
  private BannerInfo currentBanner;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_main;
  }

  @Override
  public void initViews(View v) {
    // This is paired with the eventBus.unregister(this) call in onDestroy.
    eventBus.register(this);
    // Both lists are created once here and later refilled in place, because the pager adapter and
    // FilterView receive these same list objects.
    subFragments = new ArrayList<>();
    tagList = new ArrayList<>();
    AppPreferences.getInstance().getCurrentUser();
    presenter = new FeedRequest(this);
    addPresenter(presenter);
    // The status bar object belongs to the host activity; dark icons and disabled keyboard
    // handling are applied here and again in onHiddenChanged.
    immersionBar = mainActivity.getImmersionBar();
    immersionBar.statusBarDarkFont(true);
    immersionBar.keyboardEnable(false);
    immersionBar.init();
  }

  @Override
  public void initData() {
    // Adds the status bar height to the action bar so the bar is not drawn underneath the status
    // bar.
    ImmersionBar.setTitleBar(getActivity(), main_action_bar);

    // Starts the presenter requests; nothing is drawn here, since the banner and tabs are filled
    // only when onRequestSuccess handles get_banner and category list results.
    presenter.requestByPosition(2);

    presenter.requestByLevel(1, 0);

    main_banner_advertisement.setOnClickListener(this);

    initListeners();
  }

  private void initListeners() {
    filter_view.setOnDetermineClickListener(new FilterView.OnDetermineClickListener() {
      @Override
      public void onDetermine(MainTagInfo selected, int position) {
        // The position comes from FilterView's list, which is tagList, so it indexes the pager and
        // the tab strip alike.
        detail_viewpager.setCurrentItem(position);
        detail_tablayout.setCurrentTab(position);
      }
    });
    //TabLayout切换监听
    detail_tablayout.setOnTabSelectListener(new OnTabSelectListener() {
      @Override
      public void onTabSelect(int i) {
        // Leaves exactly one selected flag, at the tapped index, so FilterView highlights the
        // current tab the next time it opens; e.g. tapping tab 2 of 5 leaves only tagList[2]
        // selected.
        for (int l = 0; l < tagList.size(); l++) {
          if (l == i) {
            tagList.get(l).setSelect(true);
          } else {
            tagList.get(l).setSelect(false);
          }
        }
      }

      @Override
      public void onTabReselect(int i) {

      }
    });

    tb_tv_img_ll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The list is handed over again before showing, so the filter reflects the latest tagList
        // contents and selection flags.
        filter_view.setList(tagList);
        filter_view.show();
      }
    });
    //点击键盘上的搜索键
    search_et.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter triggers a search, so one press starts the activity once
        // rather than twice.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
          //隐藏软键盘
          if ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
              != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
          }

          // The raw text, empty included, goes to SearchNewActivity under the extra KeyWord; the
          // field is cleared afterwards so the box is empty on return.
          Intent intent = new Intent(getActivity(), SearchNewActivity.class);
          intent.putExtra("KeyWord", search_et.getText().toString());
          startActivity(intent);
          search_et.setText("");

        }
        // Returning false leaves the key event unconsumed, so default handling still sees it.
        return false;
      }
    });
  }

  @Override
  protected void onRequestError(int id, Object requestBean, String code, String msg) {
    super.onRequestError(id, requestBean, code, msg);
    // Both handled requests show the server message as a short toast; other ids reach only the
    // base class.
    if (id == R.id.get_app_course_all_category_list) {
      ToastUtils.showShort(msg);
    } else if (id == R.id.get_banner) {
      ToastUtils.showShort(msg);
    }
  }

  @Override
  protected void onRequestSuccess(int id, Object o, String code) {
    super.onRequestSuccess(id, o, code);
    if (id == R.id.get_app_course_all_category_list) {
      // 获取标签
      BaseMainTagInfo mainTagInfo = (BaseMainTagInfo) o;
      if (mainTagInfo != null) {
        // A non-empty alert message takes precedence: it is toasted and the tabs are left
        // unchanged.
        if (!TextUtils.isEmpty(mainTagInfo.getAlertMessage())) {
          ToastUtils.showShort(mainTagInfo.getAlertMessage());
        } else {
          if (mainTagInfo.getCourseCategoryList() != null
              && mainTagInfo.getCourseCategoryList().size() > 0) {
            // The lists are rebuilt from scratch on each load; if the category list is null or
            // empty this block is skipped and they keep their previous contents.
            tagList.clear();
            subFragments.clear();
            // Synthetic first tab with id 0, selected by default and carrying the whole category
            // list; it and every category are serialized to JSON for
            // MainSecondFragment.newInstance.
            MainTagInfo myInfo = new MainTagInfo();
            myInfo.setId(0);
            myInfo.setName("推荐");
            myInfo.setSelect(true);
            myInfo.setMainTagInfos(mainTagInfo.getCourseCategoryList());
            tagList.add(myInfo);
            subFragments.add(MainSecondFragment.newInstance(
                GsonUtils.toJson(myInfo)));
            for (int i = 0; i < mainTagInfo.getCourseCategoryList().size(); i++) {
              tagList.add(mainTagInfo.getCourseCategoryList().get(i));
              subFragments.add(MainSecondFragment.newInstance(
                  GsonUtils.toJson(mainTagInfo.getCourseCategoryList().get(i))));
            }


          }

          //只有三个分类时(加上"推荐"共4个),不显示筛选按钮
          if (tagList.size() == 4) {
            // Example: three categories plus 推荐 make 4 tabs and hide the filter button; two or
            // four categories make 3 or 5 tabs and show it.
            tb_tv_img_ll.setVisibility(View.GONE);
          } else {
            tb_tv_img_ll.setVisibility(View.VISIBLE);
          }

          // A new adapter is attached on every successful load, and the tab strip is rebound to
          // the pager and reset to the 推荐 tab.
          pagerAdapter =
              new MainSecondPagerAdapter(getChildFragmentManager(), tagList,
                  subFragments);
          detail_viewpager.setAdapter(pagerAdapter);
          detail_tablayout.setViewPager(detail_viewpager);
          detail_tablayout.setCurrentTab(0);

          filter_view.setList(tagList);
        }
      }
    } else if (id == R.id.get_banner) {
      final BaseBannerInfo bannerInfos = (BaseBannerInfo) o;
      if (bannerInfos.getBannerList() != null && bannerInfos.getBannerList().size() > 0) {
        // Only the first banner is shown and remembered; a missing or empty list hides the image
        // view.
        ImageLoader.loadImageWithPlaceholder(main_banner_advertisement,
            bannerInfos.getBannerList().get(0).getCoverUrl(), R.mipmap.banner_default_img);
        currentBanner = bannerInfos.getBannerList().get(0);
        main_banner_advertisement.setVisibility(View.VISIBLE);
      } else {
        main_banner_advertisement.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Only the 推荐 page at index 0 is refreshed; this does nothing before the first category load has
   * filled subFragments.
   */
  public void refreshData() {
    if (subFragments != null && subFragments.size() > 0) {
      subFragments.get(0).refreshData();
    }
  }

  protected void attachMainActivity(Context context) {
    if (context instanceof MainActivity) {
      mainActivity = ((MainActivity) context);
    }
  }

  /**
   * On M and later this overload is the one called, and its super call also reaches the Activity
   * overload, so the version check there keeps attachment from running twice.
   */
  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    attachMainActivity(context);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      attachMainActivity(activity);
    }
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    if (view.getId() == R.id.main_banner_advertisement) {
      AppHelper.handleBannerClick(currentBanner, getActivity());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    eventBus.unregister(this);
  }

  @Override
  public void onEvent(ResultInfo Result) {
    super.onEvent(Result);
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {

      }
    });
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Reapplied each time the fragment is shown again, because the status bar object is owned by
    // the host activity; skipped when no MainActivity is attached.
    if (!hidden && mainActivity != null) {
      immersionBar = mainActivity.getImmersionBar();
      if (immersionBar != null) {
        immersionBar.statusBarDarkFont(true);
        immersionBar.keyboardEnable(false);
        immersionBar.init();
      }
    }
  }
}
