/*
 * Shows a paged, pull-to-refresh list of author entries from a search, with the keyword taken from
 * the search field when Enter is pressed. initViews creates the buffer and ShareApi, sets refresh
 * mode and attaches the key listener; initData then wires the refresh layout, builds the adapter
 * and loads the first page with the initial keyword. Every request goes through searchAuthors with
 * the stored searchKeyword, so refresh and load more repeat the last submitted search. Responses
 * fill shareList with type-1 entries, and showList replaces or appends adapter data according to
 * isRefreshing.
 */
package com.garritia.rml.ui.fragment.promotion;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;

import com.garritia.rml.R;
import com.garritia.rml.adapter.share.ShareAdapter;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.share.BaseShareInfo;
import com.garritia.rml.bean.share.ShareInfo;
import com.garritia.rml.bean.share.TypeShareInfo;
import com.garritia.rml.view.SearchEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TeamFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.search_et)
    SearchEditText search_et;

    private ShareAdapter adapter;
    private List<TypeShareInfo> shareList;
    private ShareApi api;
    private int pageNum = 1;
    private long pageTime = 0;
    private boolean isRefreshing;
    /**
     * Last keyword submitted with Enter; refresh and load more reuse it, so paging stays within
     * that search.
     */
    private String searchKeyword = "";

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter = new ShareAdapter(null);
        recycler_view.setAdapter(adapter);
    }

    private void initSearchListener() {
        search_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts once per Enter press, on the key-down event; the key-up of the same press
                // is ignored.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    InputMethodManager imm = null;
                    if (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
                        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    // Until initData has built the adapter, Enter only hides the keyboard and
                    // starts no search.
                    if (adapter == null || recycler_view == null || recycler_view.getLayoutManager() == null) {
                        return false;
                    }
                    // A new search restarts paging at page 1 with pageTime 0 and an empty buffer,
                    // in refresh mode, so the results replace the old list.
                    searchKeyword = search_et.getText().toString();
                    isRefreshing = true;
                    pageNum = 1;
                    pageTime = 0;
                    shareList.clear();
                    showLoading();
                    api.searchAuthors(pageNum,pageTime,searchKeyword);

                }
                // Returns false on every path, so the key event is never reported as handled here.
                return false;
            }
        });
    }

    @Override
    protected void onRequestError(int requestCode, Object data, String msg, String errorCode) {
        super.onRequestError(requestCode, data, msg, errorCode);
        // On failure the cleared buffer reaches showList empty, so a refresh shows the single
        // type-3 row and a load more steps pageNum back.
        if (requestCode == R.id.get_share_list) {
            dismissLoading();
            showList();
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object data, String msg) {
        super.onRequestSuccess(requestCode, data, msg);
        if (requestCode == R.id.get_share_list) {
            BaseShareInfo info = (BaseShareInfo) data;
            if (info != null) {
                // Kept from every non-null response and sent with the next load more.
                pageTime = info.getPageTime();
                if (info.getAuthorList() != null && info.getAuthorList().size() > 0) {
                    for (int i = 0; i < info.getAuthorList().size(); i++) {
                        TypeShareInfo typeShareInfo = new TypeShareInfo();
                        // Type 1 marks an entry filled through setShareInfo with an author item.
                        typeShareInfo.setType(1);
                        typeShareInfo.setShareInfo((ShareInfo) info.getAuthorList().get(i));
                        shareList.add(typeShareInfo);
                    }
                }
            }
            showList();
        }

    }

    void showList() {
        dismissLoading();
        if (isRefreshing) {
            // An empty result on a refresh or a search becomes one type-3 entry with no share
            // data.
            if (shareList.size()==0) {
                TypeShareInfo typeShareInfo = new TypeShareInfo();
                typeShareInfo.setType(3);
                shareList.add(typeShareInfo);
            }
            adapter.getData().clear();
            adapter.addData(shareList);
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            if(shareList.size()==0){
                // Undoes the increment of an empty load more: pageNum 3 becomes 4, nothing comes
                // back, it returns to 3, and the next pull retries 4.
                pageNum = pageNum - 1;
            }
            adapter.addData(shareList);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefreshing = false;
                // The buffer is emptied so that only this page's results are appended.
                shareList.clear();
                pageNum = pageNum + 1;
                showLoading();
                api.searchAuthors(pageNum, pageTime, searchKeyword);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                pageNum = 1;
                pageTime = 0;
                shareList.clear();
                showLoading();
                api.searchAuthors(pageNum, pageTime, searchKeyword);
            }
        });
        initRecyclerView();
        showLoading();
        // The first load uses the initial keyword, in the refresh mode set by initViews.
        api.searchAuthors(pageNum, pageTime, searchKeyword);
    }

    @Override
    public void initViews(View view) {
        shareList = new ArrayList<>();
        ShareApi shareApi = new ShareApi(this);
        addPresenter(shareApi);
        api = shareApi;
        // Set here, before initData's first request, so that this load replaces the list rather
        // than appending to it.
        isRefreshing = true;
        searchKeyword = "";
        initSearchListener();
    }

}
