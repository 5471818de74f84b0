/*
 * Shows the saved search history as tappable tags in a flow layout and lets the user rerun, add to
 * or clear that history. initViews looks up the views and empties historyList. initData then loads
 * the stored entries into historyList and hands that same list to the tag adapter. Tapping a tag
 * or pressing Enter in the activity's search box saves the query and asks the host SearchActivity
 * to show its results fragment. The clear button empties both the stored history and historyList,
 * then redraws the tags.
 */
package com.garritia.rml.ui.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.rml.R;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.ui.activity.search.SearchActivity;
import com.garritia.rml.utils.SearchHistoryStore;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleText;
    private TextView clearButton;
    private LinearLayout hotLayout;
    private LinearLayout historyLayout;

    /**
     * Buffer passed to every SearchHistoryStore.loadHistory call in this class, together with the
     * "search_history" key.
     */
    private List<String> cachedHistory = new ArrayList<>();
    private TagFlowLayout tagLayout;
    /**
     * Built in initData as the stored entries joined by commas; for example, entries "a" and "b"
     * give "a,b".
     */
    private String historyText = "";
    /**
     * Backing list of the tag adapter. The tag click listener indexes it by position, so it must
     * stay in step with what the tags show.
     */
    private List<String> historyList = new ArrayList<>();


    /**
     * 绑定点击事件
     */
    public void bindClickListeners() {
        // The search box is looked up on the activity because it is not part of this fragment's
        // layout.
        clearButton.setOnClickListener(this);
        getActivity().findViewById(R.id.search_et).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.clearbtn:
                // Empties the list first, so the new adapter below is built from an empty list and
                // the flow layout ends up with no tags.
                historyList.clear();
                SearchHistoryStore.clearHistory(getActivity(), "search_history");
                final LayoutInflater c= LayoutInflater.from(getActivity());
                tagLayout.setAdapter(new TagAdapter<String>(historyList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s)
                    {
                        TextView tv = (TextView) c.inflate(R.layout.widget_tag_list_item_sign,
                                tagLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });
                // With nothing left to show, the title switches to the empty-history text and the
                // clear button is hidden.
                titleText.setText("暂无相关搜索历史");
                clearButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // The loop starts the string with the first entry and adds a comma before each later one,
        // so there is no leading comma.
        for (int i = 0; i < SearchHistoryStore.loadHistory(getActivity(), "search_history", cachedHistory).size(); i++) {
            if (i == 0) {
                historyText = (String) SearchHistoryStore.loadHistory(getActivity(), "search_history", cachedHistory).get(i);
            } else {
                historyText = historyText + "," + (String) SearchHistoryStore.loadHistory(getActivity(), "search_history", cachedHistory).get(i);
            }
        }
        historyList.addAll(SearchHistoryStore.loadHistory(getActivity(), "search_history", cachedHistory));
        // A list holding just one empty string counts as no history, so no blank tag is drawn.
        if (historyList.size() == 1 && TextUtils.isEmpty(historyList.get(0))) {
            historyList.clear();
        }
        final LayoutInflater c= LayoutInflater.from(getActivity());

        tagLayout.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                TextView tv = (TextView) c.inflate(R.layout.widget_tag_list_item_sign,
                        tagLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ((EditText) getActivity().findViewById(R.id.search_et)).setText(historyList.get(position));
                ((EditText) getActivity().findViewById(R.id.search_et)).setSelection(historyList.get(position).length());
                // The keyboard is hidden only when the input method service exists; the token
                // comes from the activity's currently focused view.
                if ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The tapped entry is written back to the store before the results fragment is
                // shown.
                SearchHistoryStore.addHistory(getActivity(), "search_history", historyList.get(position));
                ((SearchActivity) getActivity()).showSearchAllFragment();
                return true;
            }
        });
        // The history section is switched on, and the hot section hidden, only when the first
        // stored entry is non-empty. Otherwise the visibility set in the layout stays as it is.
        if (SearchHistoryStore.loadHistory(getActivity(), "search_history", cachedHistory) != null && SearchHistoryStore.loadHistory(getActivity(), "search_history", cachedHistory).size() > 0 &&
                !((String) SearchHistoryStore.loadHistory(getActivity(), "search_history", cachedHistory).get(0)).equals("")) {
            titleText.setText("搜索历史");
            historyLayout.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            hotLayout.setVisibility(View.GONE);
        }
        getActivity().findViewById(R.id.left_image).setOnClickListener(this);
        getActivity().findViewById(R.id.search_et).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is acted on, so one press saves the query once,
                // not twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    SearchHistoryStore.addHistory(getActivity(), "search_history", ((EditText) getActivity().findViewById(R.id.search_et)).getText().toString());
                    ((SearchActivity) getActivity()).showSearchAllFragment();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // Enter itself.
                return false;
            }
        });
        bindClickListeners();
    }

    @Override
    public void initViews(View view) {
        // Starts each view setup with an empty list, so initData does not add the stored entries
        // on top of ones from an earlier pass.
        historyList.clear();
        historyLayout = (LinearLayout) view.findViewById(R.id.history_ll);
        titleText = (TextView) view.findViewById(R.id.history);
        clearButton = (TextView) view.findViewById(R.id.clearbtn);
        hotLayout = (LinearLayout) view.findViewById(R.id.hot_ll);
        tagLayout = (TagFlowLayout)view.findViewById(R.id.id_flowlayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_history;
    }

}
