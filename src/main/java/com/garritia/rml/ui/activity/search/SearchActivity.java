/*
 * Search screen with a text field, a back button and a container that shows either a search
 * history fragment or a results fragment. Pressing Enter hides the keyboard, stores the query
 * under the "search_history" key through SearchHistoryStore and swaps in the results fragment; the
 * right image swaps back to history. Each fragment is created on first use and reused for every
 * later swap. A touch outside the focused EditText hides the keyboard. initListeners uses
 * fragmentManager, so initData has to run before it.
 */
package com.garritia.rml.ui.activity.search;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.garritia.rml.R;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.ui.fragment.search.SearchAllFragment;
import com.garritia.rml.ui.fragment.search.SearchHistoryFragment;
import com.garritia.rml.utils.SearchHistoryStore;
import com.garritia.rml.view.SearchEditText;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.action_search_bar)
    LinearLayout action_search_bar;

    @BindView(R.id.search_et)
    SearchEditText search_et;

    @BindView(R.id.left_image)
    ImageView left_image;

    @BindView(R.id.right_image)
    ImageView right_image;

    private FragmentManager fragmentManager;
    private SearchAllFragment searchAllFragment;
    /**
     * Public but created lazily; getHistoryFragment is the only shown code that assigns it.
     */
    public SearchHistoryFragment historyFragment;
    /**
     * Holds only the latest transaction; each swap begins and commits a new one.
     */
    private FragmentTransaction transaction;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_search);
        eventBus.register(this);
    }

    @Override
    public void initListeners() {
        // Taking focus together with SOFT_INPUT_STATE_VISIBLE opens the keyboard on the search
        // field when the screen appears.
        search_et.setFocusable(true);
        search_et.setFocusableInTouchMode(true);
        search_et.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        search_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)) != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    SearchHistoryStore.addHistory(SearchActivity.this,
                            "search_history", search_et.getText().toString());
                    showSearchAllFragment();
                }
                // Returning false leaves the key event unconsumed, so the field still gets its
                // default Enter handling.
                return false;
            }
        });
        immersionBar.fitsSystemWindows(true);

        left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHistoryFragment();
            }
        });
        // The history fragment is the initial content of the container.
        showHistoryFragment();
    }

    private void showHistoryFragment() {
        transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the container, so only one of the two is
        // attached at a time.
        transaction.replace(R.id.fragment_container, getHistoryFragment(), "history");
        transaction.commit();
    }

    @Override
    public void initData() {
        fragmentManager = getSupportFragmentManager();
        action_search_bar = (LinearLayout) findViewById(R.id.action_search_bar);
        search_et = (SearchEditText) findViewById(R.id.search_et);
        com.gyf.barlibrary.ImmersionBar.setTitleBar(this, action_search_bar);
    }

    public SearchAllFragment getSearchAllFragment() {
        // Lazy creation keeps one instance, so returning to results reuses the same fragment
        // object.
        if (searchAllFragment == null) {
            searchAllFragment = new SearchAllFragment();
        }
        return searchAllFragment;
    }

    public SearchHistoryFragment getHistoryFragment() {
        if (historyFragment == null) {
            historyFragment = new SearchHistoryFragment();
        }
        return historyFragment;
    }

    public void showSearchAllFragment() {
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, getSearchAllFragment(), "search");
        transaction.commit();
    }

    /**
     * Returns true only when view is a non-null EditText and the touch lies outside its rectangle
     * in window coordinates. The bounds are strict, so a touch exactly on an edge counts as
     * outside. Example: a field at left 20, top 100, 300 wide and 40 high gives right 320 and
     * bottom 140; a touch at (150, 120) returns false, and one at (150, 160) returns true. A null
     * view or any other view type returns false.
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

    // Hides the keyboard when a touch lands outside the focused EditText.
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, motionEvent)) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.
                            hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            // Down events still go through the normal Activity dispatch after the keyboard check.
            return super.dispatchTouchEvent(motionEvent);
        }
        // Other actions take the same route as the default Activity dispatch: the window's views
        // get the event first, then onTouchEvent as a fallback.
        if (getWindow().superDispatchTouchEvent(motionEvent)) {
            return true;
        }

        return onTouchEvent(motionEvent);
    }
}
