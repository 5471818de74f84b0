/*
 * Search results screen that pages keyword results through a ViewPager, with one SearchNewFragment
 * per tab, each built from a MainTagInfo serialized to JSON. The "type" extra picks the layout.
 * Type 1 gives three fixed tabs on search_tablayout. Type 2 gives one page per child of the
 * "mainTagInfo" extra plus a leading page for the parent, on search_two_tablayout. Any other value
 * gives a single page with no visible tabs. tagInfos and fragments stay aligned index for index
 * and go together into MainTagPagerAdapter. Pressing Enter rebuilds both lists with the new
 * keyword and a new adapter.
 */
package com.garritia.rml.ui.activity.search;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.main.MainTagInfo;
import com.garritia.rml.adapter.main.MainTagPagerAdapter;
import com.garritia.rml.ui.fragment.search.SearchNewFragment;
import com.garritia.rml.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchNewActivity extends BaseActivity {

    @BindView(R.id.action_search_bar)
    LinearLayout action_search_bar;

    @BindView(R.id.search_et)
    SearchEditText search_et;

    @BindView(R.id.left_image)
    ImageView left_image;

    @BindView(R.id.search_tablayout)
    SlidingTabLayout search_tablayout;

    @BindView(R.id.search_two_tablayout)
    SlidingTabLayout search_two_tablayout;

    @BindView(R.id.detail_viewpager)
    ViewPager detail_viewpager;
    /**
     * Replaced on every setupViewPager call rather than reused across rebuilds.
     */
    private MainTagPagerAdapter pagerAdapter;
    /**
     * Parallel to tagInfos: the fragment at index i is built from the tag at index i.
     */
    private ArrayList<SearchNewFragment> fragments;
    List<MainTagInfo> tagInfos;
    private String keyWord = "";
    /**
     * Read from the "type" extra in initData; initListeners and refreshTabs branch on it, so
     * initData must run first.
     */
    private int searchType = 0;
    /**
     * Tab to select after each build of the pager; the tab selection listeners and the Enter
     * handler keep it current.
     */
    private int tabIndex = 0;
    /**
     * Tag passed in through the intent for modes other than 1; refreshTabs reuses it, so a new
     * keyword applies to the same tag.
     */
    MainTagInfo mainTag;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_search_new);
        eventBus.register(this);
        fragments = new ArrayList<>();
        tagInfos = new ArrayList<>();
        immersionBar.fitsSystemWindows(true);
    }

    @Override
    public void initListeners() {
        if (searchType == 1) {
            // "tabtype" is the showType of the tab to open (0, 3 or 1).
            search_tablayout.setVisibility(View.VISIBLE);
            search_two_tablayout.setVisibility(View.GONE);
            addTabs();
            // Scans every tab and keeps the last one whose showType equals the "tabtype" extra;
            // with no match the pager opens on tab 0. Example: tabtype 3 matches the second tab,
            // so tabIndex becomes 1.
            for (int i = 0; i < tagInfos.size(); i++) {
                if (tagInfos.get(i).getShowType() == getIntent().getIntExtra("tabtype", 0)) {
                    tabIndex = i;
                }
            }
        } else if (searchType == 2) {
            tabIndex = 0;
            mainTag = (MainTagInfo) getIntent().getSerializableExtra("mainTagInfo");
            // A missing extra falls back to an empty tag, so the rest of the branch can still
            // build a page.
            if (mainTag == null) {
                mainTag = new MainTagInfo();
            }
            if (mainTag.getChildList() != null && mainTag.getChildList().size() > 0) {
                search_tablayout.setVisibility(View.GONE);
                search_two_tablayout.setVisibility(View.VISIBLE);
                // Leading page for the parent itself: it carries the parent's id and has haveChild
                // set to false, unlike the child pages after it.
                MainTagInfo tagInfo0 = new MainTagInfo();
                tagInfo0.setId(mainTag.getId());
                tagInfo0.setShowType(0);
                tagInfo0.setName("全部");
                tagInfo0.setNavigation(true);
                tagInfo0.setHaveChild(false);
                tagInfo0.setKeyWord(keyWord);
                tagInfos.add(tagInfo0);
                fragments.add(SearchNewFragment.newInstance(GsonUtils.toJson(tagInfo0)));
                for (int i = 0; i < mainTag.getChildList().size(); i++) {
                    // Children are changed in place on the objects held by mainTag, so refreshTabs
                    // later reuses the same objects.
                    mainTag.getChildList().get(i).setHaveChild(true);
                    mainTag.getChildList().get(i).setShowType(0);
                    mainTag.getChildList().get(i).setNavigation(true);
                    mainTag.getChildList().get(i).setKeyWord(keyWord);
                    tagInfos.add(mainTag.getChildList().get(i));
                    fragments.add(SearchNewFragment.newInstance(GsonUtils.toJson(mainTag.getChildList().get(i))));
                }
            } else {
                // A tag without children yields a single page, so both tab strips are hidden.
                search_tablayout.setVisibility(View.GONE);
                search_two_tablayout.setVisibility(View.GONE);
                mainTag.setShowType(0);
                mainTag.setNavigation(true);
                mainTag.setKeyWord(keyWord);
                mainTag.setName("");
                mainTag.setHaveChild(false);
                tagInfos.add(mainTag);
                fragments.add(SearchNewFragment.newInstance(GsonUtils.toJson(mainTag)));
            }


        } else {
            // Only one page is built in this branch, so the first index is the only valid one.
            tabIndex = 0;
            mainTag = (MainTagInfo) getIntent().getSerializableExtra("mainTagInfo");
            search_tablayout.setVisibility(View.GONE);
            search_two_tablayout.setVisibility(View.GONE);
            if (mainTag == null) {
                mainTag = new MainTagInfo();
            }
            mainTag.setShowType(0);
            mainTag.setNavigation(true);
            mainTag.setKeyWord(keyWord);
            mainTag.setName("");
            tagInfos.add(mainTag);
            fragments.add(SearchNewFragment.newInstance(GsonUtils.toJson(mainTag)));
        }

        setupViewPager();
        setListeners();
    }

    /**
     * Adds three fixed tabs in a set order. tabIndex relies on that order.
     */
    private void addTabs() {
        MainTagInfo tagInfo0 = new MainTagInfo();
        tagInfo0.setName(getResources().getString(R.string.search_tab_all));
        tagInfo0.setShowType(0);
        tagInfo0.setKeyWord(keyWord);
        tagInfo0.setNavigation(false);
        tagInfo0.setHaveChild(false);
        tagInfos.add(tagInfo0);
        fragments.add(SearchNewFragment.newInstance(GsonUtils.toJson(tagInfo0)));

        MainTagInfo tagInfo1 = new MainTagInfo();
        tagInfo1.setName(getResources().getString(R.string.search_tab_column));
        tagInfo1.setShowType(3);
        tagInfo1.setKeyWord(keyWord);
        tagInfo1.setNavigation(false);
        tagInfo1.setHaveChild(false);
        tagInfos.add(tagInfo1);
        fragments.add(SearchNewFragment.newInstance(GsonUtils.toJson(tagInfo1)));

        MainTagInfo tagInfo2 = new MainTagInfo();
        tagInfo2.setName(getResources().getString(R.string.search_tab_single));
        tagInfo2.setShowType(1);
        tagInfo2.setKeyWord(keyWord);
        tagInfo2.setNavigation(false);
        tagInfo2.setHaveChild(false);
        tagInfos.add(tagInfo2);
        fragments.add(SearchNewFragment.newInstance(GsonUtils.toJson(tagInfo2)));

    }

    private void setListeners() {
        // The activity itself is the click listener; onClick finishes on left_image.
        left_image.setOnClickListener(this);
        search_et.setOnClickListener(this);
        search_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)) != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Read before rebuilding so every new tag carries the text just entered.
                    keyWord = search_et.getText().toString();
                    // Captured so the rebuilt pager reopens on the same tab; in the single-page
                    // cases refreshTabs resets it to 0.
                    tabIndex = detail_viewpager.getCurrentItem();
                    refreshTabs();
                }
                // Not consuming the key leaves the field's default Enter handling in place.
                return false;
            }
        });
        search_tablayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Keeps tabIndex in line with the visible tab, so a later Enter rebuild can
                // restore it.
                tabIndex = i;
            }

            @Override
            public void onTabReselect(int i) {
            }

        });
        search_two_tablayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                tabIndex = i;
            }

            @Override
            public void onTabReselect(int i) {
            }

        });
    }

    /**
     * Follows the same branches as initListeners but reuses mainTag instead of reading the intent
     * again. It leaves tabIndex unchanged when several tabs are built.
     */
    private void refreshTabs() {
        // Both lists are emptied together so their indices stay aligned as they refill.
        fragments.clear();
        tagInfos.clear();
        if (searchType == 1) {
            addTabs();
        } else if (searchType == 2) {
            if (mainTag == null) {
                mainTag = new MainTagInfo();
            }
            if (mainTag.getChildList() != null && mainTag.getChildList().size() > 0) {

                MainTagInfo tagInfo0 = new MainTagInfo();
                tagInfo0.setId(mainTag.getId());
                tagInfo0.setShowType(0);
                tagInfo0.setName("全部");
                tagInfo0.setNavigation(true);
                tagInfo0.setHaveChild(false);
                tagInfo0.setKeyWord(keyWord);
                tagInfos.add(tagInfo0);
                fragments.add(SearchNewFragment.newInstance(GsonUtils.toJson(tagInfo0)));
                for (int i = 0; i < mainTag.getChildList().size(); i++) {
                    mainTag.getChildList().get(i).setHaveChild(true);
                    mainTag.getChildList().get(i).setShowType(0);
                    mainTag.getChildList().get(i).setNavigation(true);
                    mainTag.getChildList().get(i).setKeyWord(keyWord);
                    tagInfos.add(mainTag.getChildList().get(i));
                    fragments.add(SearchNewFragment.newInstance(GsonUtils.toJson(mainTag.getChildList().get(i))));
                }
            } else {
                // Only one page follows, so any earlier tab index is dropped.
                tabIndex = 0;
                mainTag.setShowType(0);
                mainTag.setNavigation(true);
                mainTag.setKeyWord(keyWord);
                mainTag.setName("");
                mainTag.setHaveChild(false);
                tagInfos.add(mainTag);
                fragments.add(SearchNewFragment.newInstance(GsonUtils.toJson(mainTag)));
            }

        } else {
            tabIndex = 0;
            if (mainTag == null) {
                mainTag = new MainTagInfo();
            }
            mainTag.setHaveChild(false);
            mainTag.setShowType(0);
            mainTag.setNavigation(true);
            mainTag.setKeyWord(keyWord);
            mainTag.setName("");
            tagInfos.add(mainTag);
            fragments.add(SearchNewFragment.newInstance(GsonUtils.toJson(mainTag)));
        }
        setupViewPager();
    }

    private void setupViewPager() {
        // A new adapter is built each time so the pager picks up the rebuilt lists; the same list
        // objects are passed on every call.
        pagerAdapter = new MainTagPagerAdapter(getSupportFragmentManager(), tagInfos, fragments);
        detail_viewpager.setAdapter(pagerAdapter);
        // Set on both the pager and the tab strip so they agree on the open tab.
        detail_viewpager.setCurrentItem(tabIndex);
        // Only mode 1 uses search_tablayout; every other mode binds search_two_tablayout, even
        // where it is hidden.
        if (searchType == 1) {
            search_tablayout.setViewPager(detail_viewpager);
            search_tablayout.setCurrentTab(tabIndex);
        } else {
            search_two_tablayout.setViewPager(detail_viewpager);
            search_two_tablayout.setCurrentTab(tabIndex);
        }
    }

    @Override
    public void initData() {
        com.gyf.barlibrary.ImmersionBar.setTitleBar(this, action_search_bar);
        // This is null when the extra is absent; the text field is only filled for non-empty
        // values.
        keyWord = getIntent().getStringExtra("KeyWord");
        if (!TextUtils.isEmpty(keyWord)) {
            search_et.setText(keyWord);
        }
        // Defaults to 0, the single-page mode, when the extra is missing.
        searchType = getIntent().getIntExtra("type", 0);
    }

    /**
     * Same hit test as in SearchActivity: true only for a non-null EditText whose window
     * rectangle, with strict bounds, does not contain the touch.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (motionEvent.getX() > left && motionEvent.getX() < right
                    && motionEvent.getY() > top && motionEvent.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // Hides the keyboard shortly after a touch lands outside the focused EditText.
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            final View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, motionEvent)) {
                // The 100 ms delay runs the hide after this event has been dispatched. view is
                // final so the Runnable can capture it, and it is non-null because the hit test
                // returned true.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.
                                    hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }

                }, 100);
            }
            return super.dispatchTouchEvent(motionEvent);
        }
        // Non-down events follow the default Activity route: the window first, then onTouchEvent.
        if (getWindow().superDispatchTouchEvent(motionEvent)) {
            return true;
        }

        return onTouchEvent(motionEvent);
    }

    @Override
    public void onClick(View view) {
        // Base handling runs first for every click, including search_et, which has no case of its
        // own here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_image:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call made in initViews.
        eventBus.unregister(this);
    }
}
