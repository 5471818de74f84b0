/*
 * Shows search results in two tabs, each a SearchNewSecondFragment that receives a MainTagInfo as
 * JSON holding a tab name, a live-status filter ("0,1" or "2,3") and the current keyword. The
 * mainTags and fragments lists stay parallel, and LiveTagPagerAdapter pairs them by index.
 * Pressing Enter in the search field reads the new text, empties both lists, builds the two tabs
 * again and installs a fresh adapter. A touch outside the focused EditText hides the soft
 * keyboard.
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
import com.garritia.rml.adapter.live2.LiveTagPagerAdapter;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.main.MainTagInfo;
import com.garritia.rml.ui.fragment.search.SearchNewSecondFragment;
import com.garritia.rml.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchNewSecondActivity extends BaseActivity {

    @BindView(R.id.action_second_search_bar)
    LinearLayout action_second_search_bar;
    @BindView(R.id.search_second_et)
    SearchEditText search_second_et;
    @BindView(R.id.left_second_image)
    ImageView left_second_image;
    @BindView(R.id.search_second_tablayout)
    SlidingTabLayout search_second_tablayout;
    @BindView(R.id.detail_second_viewpager)
    ViewPager detail_second_viewpager;

    private LiveTagPagerAdapter pagerAdapter;
    /**
     * Parallel to mainTags: index 0 is the live tab and index 1 the category tab, in the order
     * addFragments adds them.
     */
    private ArrayList<SearchNewSecondFragment> fragments;
    List<MainTagInfo> mainTags;
    /**
     * Starts empty. initData replaces it with the "KeyWord" intent extra, which is null when the
     * extra is absent. The Enter key handler replaces it with the field's text.
     */
    private String keyWord="";


    /**
     * Appends both tabs and does not clear anything first, so calling it twice without clearing
     * leaves four entries in each list. reloadSearch clears both lists before calling it.
     */
    private void addFragments() {
        MainTagInfo mainTagInfo = new MainTagInfo();
        mainTagInfo.setName(getResources().getString(R.string.action_live));
        mainTagInfo.setLiveStatus("0,1");
        mainTagInfo.setKeyWord(keyWord);
        mainTags.add(mainTagInfo);
        // The fragment gets a JSON snapshot, so it keeps the keyword as it was at this moment even
        // if keyWord changes later.
        SearchNewSecondFragment fragment1 = SearchNewSecondFragment.newInstance(GsonUtils.toJson(mainTagInfo));
        fragments.add(fragment1);

        MainTagInfo mainTagInfo2 = new MainTagInfo();
        mainTagInfo2.setName(getResources().getString(R.string.action_category));
        mainTagInfo2.setLiveStatus("2,3");
        mainTagInfo2.setKeyWord(keyWord);
        mainTags.add(mainTagInfo2);
        SearchNewSecondFragment fragment2 = SearchNewSecondFragment.newInstance(GsonUtils.toJson(mainTagInfo2));
        fragments.add(fragment2);


    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_search_new_second);
        eventBus.register(this);
        // Both lists must exist before addFragments runs, or its add calls throw
        // NullPointerException.
        fragments = new ArrayList<>();
        mainTags = new ArrayList<>();
        slideBackLayout.setSlideEnable(true);
    }

    @Override
    public void initListeners() {
        addFragments();
        setupViewPager();
        bindListeners();
    }

    @Override
    public void initData() {
        com.gyf.barlibrary.ImmersionBar.setTitleBar(this,action_second_search_bar);
        // A missing extra makes keyWord null; the empty check then leaves the search field
        // untouched.
        keyWord = getIntent().getStringExtra("KeyWord");
        if (!TextUtils.isEmpty(keyWord)){
            search_second_et.setText(keyWord);
        }
    }

    private void bindListeners() {
        left_second_image.setOnClickListener(this);
        search_second_et.setOnClickListener(this);
        search_second_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so a single press starts one search
                // rather than two. Returning false still lets the field handle the key itself.
                if (keyCode==KeyEvent.KEYCODE_ENTER &&event.getAction()==KeyEvent.ACTION_DOWN) {
                    // The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
                    if ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE) != null) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                                hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                    }
                    keyWord = search_second_et.getText().toString();
                    reloadSearch();
                }
                return false;
            }
        });
    }

    /**
     * Clearing first keeps exactly two tabs. setupViewPager then wraps the same list objects in a
     * new adapter.
     */
    private void reloadSearch() {
        fragments.clear();
        mainTags.clear();
        addFragments();
        setupViewPager();
    }


    /**
     * Every call creates a new adapter and returns both the pager and the tab strip to the first
     * tab. setViewPager runs after setAdapter so the tab strip reads the new pages and titles.
     */
    private void setupViewPager() {
        pagerAdapter = new LiveTagPagerAdapter(getSupportFragmentManager(), mainTags, fragments);
        detail_second_viewpager.setAdapter(pagerAdapter);
        detail_second_viewpager.setCurrentItem(0);

        search_second_tablayout.setViewPager(detail_second_viewpager);
        search_second_tablayout.setCurrentTab(0);
    }


    /**
     * Returns true only when the view is an EditText and the touch is not strictly inside its
     * window bounds. Example: a field at (0,100) that is 300 wide and 50 high counts a touch as
     * inside only when 0<x<300 and 100<y<150, so a touch on an edge counts as outside. A null or
     * non-EditText view returns false.
     */
    public boolean isOutsideEditText(View view, MotionEvent event) {

        if (view != null && (view instanceof EditText)) {
            int[] coordinates = {0, 0};
            view.getLocationInWindow(coordinates);
            int left = coordinates[0],
                    top = coordinates[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    // Hides the soft keyboard when a touch lands outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The keyboard is hidden 100 ms later on a new Handler, and
        // the touch is still passed to super at once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View view = getCurrentFocus();
            if (isOutsideEditText(view, ev)) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                    }
                }, 100);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Every other action goes to the window first and falls back to onTouchEvent when the
        // window does not consume it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A click on the search field goes only to super.onClick.
        if (v.getId() == R.id.left_second_image){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
