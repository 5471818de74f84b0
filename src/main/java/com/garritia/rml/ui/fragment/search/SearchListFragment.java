/*
 * Shows the paged result list for one category. initViews reads the category from the "classify"
 * argument, registers a FeedRequest presenter and listens for clicks on the host activity's search
 * box. initData wires pull-to-refresh and load-more, then sends the first request with the
 * category name, the search box text, the page number and the page time. Results for
 * get_video_list are buffered in sortTags and applied by finishRefresh, which replaces the list on
 * a refresh and appends to it on load-more.
 */
package com.garritia.rml.ui.fragment.search;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.main.FilterViewBean;
import com.garritia.rml.bean.main.SortBaseTag;
import com.garritia.rml.bean.main.SortTag;
import com.garritia.rml.adapter.sort.SortTagAdapter;
import com.garritia.rml.ui.fragment.main.feed.FeedRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchListFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.second_code_ll)
    LinearLayout second_code_ll;
    private EditText searchEditText;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    //存放显示的数据
    private SortTagAdapter sortTagAdapter;
    /**
     * Holds only the page being fetched: it is cleared before each request, filled by
     * onRequestSuccess, then copied into the adapter.
     */
    private List<SortTag> sortTags;

    private SearchHistoryFragment historyFragment;

    /**
     * True while the pending response belongs to a first-page load, which tells finishRefresh to
     * replace the rows rather than append them.
     */
    private boolean isRefreshing;
    private int pageNumber = 1;
    /**
     * Value returned by the last response and sent back with the next request; 0 together with
     * pageNumber 1 asks for the first page.
     */
    private long pageTime = 0;
    private FeedRequest presenter;
    private FilterViewBean filterViewBean;

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no rows; finishRefresh adds them once a response arrives.
        sortTagAdapter = new SortTagAdapter(R.layout.item_sort_video_child, null);
        recycler_view.setAdapter(sortTagAdapter);
        sortTagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_list;
    }

    /**
     * classify is a FilterViewBean as JSON; keeping it in the arguments bundle lets initViews read
     * it back when the fragment's views are set up.
     */
    public static SearchListFragment newInstance(String classify) {
        SearchListFragment searchListFragment = new SearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classify", classify);
        searchListFragment.setArguments(bundle);
        return searchListFragment;
    }

    @Override
    protected void onRequestError(int requestId, Object tag, String code, String message) {
        super.onRequestError(requestId, tag, code, message);
        // request id of the classify search
        if (requestId == R.id.get_video_list) {
            // A failed request still goes through finishRefresh with sortTags empty. The spinner
            // stops, a failed refresh shows the empty layout, and a failed load-more steps
            // pageNumber back.
            finishRefresh();
        }
    }

    @Override
    protected void onRequestSuccess(int requestId, Object result, String msg) {
        super.onRequestSuccess(requestId, result, msg);
        if (requestId == R.id.get_video_list) {
            SortBaseTag sortBaseTag = (SortBaseTag) result;
            if (sortBaseTag != null) {
                // pageTime is stored even when the response carries no list.
                pageTime = sortBaseTag.getPageTime();
                if (sortBaseTag.getVideoList() != null) {
                    sortTags.addAll(sortBaseTag.getVideoList());
                }
                finishRefresh();
            } else {
                finishRefresh();
            }
        }
    }

    /**
     * Created on first use and reused for every later tap on the search box.
     */
    public SearchHistoryFragment getHistoryFragment() {
        if (historyFragment == null) {
            historyFragment = new SearchHistoryFragment();
        }
        return historyFragment;
    }

    /**
     * On a refresh, results replace the adapter's rows and hide second_code_ll, while no results
     * clear the rows and show it. On load-more, results are appended and an empty page undoes the
     * increment: if page 3 comes back empty, pageNumber returns to 2 and the next load-more asks
     * for 3 again.
     */
    void finishRefresh() {
        if (isRefreshing) {
            if (sortTags.size() > 0) {
                sortTagAdapter.getData().clear();
                sortTagAdapter.addData(sortTags);
                second_code_ll.setVisibility(View.GONE);
            } else {
                sortTagAdapter.getData().clear();
                sortTagAdapter.notifyDataSetChanged();
                second_code_ll.setVisibility(View.VISIBLE);
            }
            refreshLayout.finishRefresh();
            // Lets load-more run again after a fresh first page.
            refreshLayout.resetNoMoreData();
        } else {
            if (sortTags.size() == 0) {
                pageNumber--;
            }
            sortTagAdapter.addData(sortTags);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The search box belongs to the host activity; initViews set this fragment as its
            // click listener.
            case R.id.search_et:
                if (getActivity() != null) {
                    // show the search history in the activity's container
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_container, getHistoryFragment());
                    ft.commit();
                }
                break;
            case R.id.back_ll:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRefreshing = false;
                // Clearing first means finishRefresh appends only the new page.
                sortTags.clear();
                pageNumber++;
                presenter.requestClassifyTitle(filterViewBean.getName(), searchEditText.getText().toString(), pageNumber, pageTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefreshing = true;
                pageNumber = 1;
                pageTime = 0;
                sortTags.clear();
                presenter.requestClassifyTitle(filterViewBean.getName(), searchEditText.getText().toString(), pageNumber, pageTime);
            }
        });
        initRecyclerView();
        // The first load counts as a refresh, so its response replaces the adapter's rows.
        isRefreshing = true;
        presenter.requestClassifyTitle(filterViewBean.getName(), searchEditText.getText().toString(), pageNumber, pageTime);
    }

    @Override
    public void initViews(View view) {
        sortTags = new ArrayList<>();
        FeedRequest feedRequest = new FeedRequest(this);
        addPresenter(feedRequest);
        presenter = feedRequest;
        if (getArguments() != null) {
            filterViewBean = GsonUtils.fromJson(getArguments().getString("classify"), FilterViewBean.class);
        }
        // The search box is in the activity's layout, not this fragment's, so it is found through
        // getActivity(); its text is read again at every request.
        searchEditText = (EditText) getActivity().findViewById(R.id.search_et);
        searchEditText.setOnClickListener(this);
    }

}
