/*
 * Shows the paged video search results for one MainTagInfo category. initViews parses the tag from
 * the "classify" argument, copies its navigation flag and registers a SearchRequest presenter.
 * initData wires pull-to-refresh and load-more, shows the loading indicator and requests the first
 * page with the tag's keyword, the tag, its show type, the page number and the page time. A
 * get_course_list response is turned into type 4 rows in typeInfos, and finishLoad hides the
 * indicator and either replaces or extends the adapter's rows. Tapping a course row opens
 * VideoDetailActivity for that course.
 */
package com.garritia.rml.ui.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.main.BaseMainCourseInfo;
import com.garritia.rml.bean.main.MainCourseInfo;
import com.garritia.rml.bean.main.MainTagInfo;
import com.garritia.rml.bean.main.MainTypeInfo;
import com.garritia.rml.callback.ItemBindListener;
import com.garritia.rml.adapter.main.MainTypeAdapter;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.ui.fragment.search.query.SearchRequest;
import com.garritia.rml.view.SearchEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchNewFragment extends BaseFragment implements View.OnClickListener {
    private SearchEditText searchEditText;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    //存放显示的数据
    private MainTypeAdapter mainTypeAdapter;
    /**
     * Rows for the page being fetched only; they are cleared before each request and copied into
     * the adapter by finishLoad.
     */
    private List<MainTypeInfo> typeInfos;

    /**
     * True when the pending response is a first page, which tells finishLoad to replace the rows
     * instead of appending them.
     */
    private boolean isRefreshing;
    private int pageNumber = 1;
    private long pageTime = 0;
    private SearchRequest presenter;
    /**
     * Copied from the tag's isNavigation flag in initViews; stays false when there are no
     * arguments.
     */
    private boolean navigationMode = false;
    private MainTagInfo tagInfo;//视频分类

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Starts with no rows; finishLoad supplies them.
        mainTypeAdapter = new MainTypeAdapter(null);
        recycler_view.setAdapter(mainTypeAdapter);
        mainTypeAdapter.setItemClickListener(new ItemBindListener() {
            @Override
            public void onItemBind(View view, int position, Object data) {
                switch (view.getId()) {
                    // Only taps on a course row are handled. The bound data is taken as a
                    // MainCourseInfo, and its id is passed as the courseId extra.
                    case R.id.course_item_layout:
                        MainCourseInfo info = (MainCourseInfo) data;
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra("courseId", info.getId());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_new;
    }

    /**
     * classify is a MainTagInfo as JSON, read back in initViews.
     */
    public static SearchNewFragment newInstance(String classify) {
        SearchNewFragment searchListFragment = new SearchNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classify", classify);
        searchListFragment.setArguments(bundle);
        return searchListFragment;
    }

    @Override
    protected void onRequestError(int requestId, Object tag, String code, String message) {
        super.onRequestError(requestId, tag, code, message);
        // request id of the video search
        if (requestId == R.id.get_course_list) {
            // Errors also end in finishLoad. The indicator hides, a failed refresh shows the empty
            // placeholder, and a failed load-more steps pageNumber back.
            finishLoad();
        }
    }

    @Override
    protected void onRequestSuccess(int requestId, Object result, String msg) {
        super.onRequestSuccess(requestId, result, msg);
        if (requestId == R.id.get_course_list) {
            BaseMainCourseInfo baseInfo = (BaseMainCourseInfo) result;
            if (baseInfo != null) {
                pageTime = baseInfo.getPageTime();
                // A null or empty list adds no rows, which finishLoad treats as an empty page.
                if (baseInfo.getCourseList() != null && baseInfo.getCourseList().size() > 0) {
                    // A single course becomes one row marked justOne; otherwise rows are marked by
                    // position. With 3 courses, index 0 is marked first, index 1 gets neither flag
                    // and index 2 is marked last; with 2 courses, they are marked first and then
                    // last.
                    if (baseInfo.getCourseList().size() == 1) {
                        MainTypeInfo noticeInfo = new MainTypeInfo();
                        noticeInfo.setJustOne(true);
                        noticeInfo.setType(4);
                        noticeInfo.setCourseInfo(baseInfo.getCourseList().get(0));
                        typeInfos.add(noticeInfo);
                    } else {
                        for (int index = 0; index < baseInfo.getCourseList().size(); index++) {
                            MainTypeInfo noticeInfo = new MainTypeInfo();
                            if (index == 0) {
                                noticeInfo.setFirst(true);
                            } else if (index == baseInfo.getCourseList().size() - 1) {
                                noticeInfo.setLast(true);
                            } else {
                                noticeInfo.setFirst(false);
                                noticeInfo.setLast(false);
                            }
                            noticeInfo.setType(4);
                            noticeInfo.setCourseInfo(baseInfo.getCourseList().get(index));
                            typeInfos.add(noticeInfo);
                        }
                    }
                }
            }
            // Runs whether or not a result came back, so every successful request ends the loading
            // state.
            finishLoad();
        }
    }

    void finishLoad() {
        // Pairs with the showLoading call made before each request.
        dismissLoading();
        if (isRefreshing) {
            // Only a first-page load adds the placeholder, so a search with no hits shows one row
            // instead of a blank list.
            if (typeInfos.size() == 0) {
                // empty placeholder item
                MainTypeInfo noticeEmptyInfo = new MainTypeInfo();
                noticeEmptyInfo.setType(5);
                typeInfos.add(noticeEmptyInfo);
            }
            mainTypeAdapter.getData().clear();
            mainTypeAdapter.addData(typeInfos);
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            if (typeInfos.size() == 0) {
                // An empty next page undoes the increment: if page 4 returns nothing, pageNumber
                // goes back to 3 and the next load-more asks for 4 again.
                pageNumber--;
            }
            mainTypeAdapter.addData(typeInfos);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRefreshing = false;
                // Clearing here makes finishLoad append only the new page.
                typeInfos.clear();
                pageNumber++;
                showLoading();
                if (!navigationMode) {
                    presenter.requestSearchVideos(tagInfo.getKeyWord(), tagInfo, tagInfo.getShowType(), pageNumber, pageTime);
                } else {
                    presenter.requestSearchVideos(tagInfo.getKeyWord(), tagInfo, tagInfo.getShowType(), pageNumber, pageTime);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefreshing = true;
                pageNumber = 1;
                pageTime = 0;
                typeInfos.clear();
                showLoading();
                if (!navigationMode) {
                    presenter.requestSearchVideos(tagInfo.getKeyWord(), tagInfo, tagInfo.getShowType(), pageNumber, pageTime);
                } else {
                    presenter.requestSearchVideos(tagInfo.getKeyWord(), tagInfo, tagInfo.getShowType(), pageNumber, pageTime);
                }
            }
        });
        initRecyclerView();
        // The first load counts as a refresh, so its rows replace whatever the adapter holds.
        isRefreshing = true;
        showLoading();
        if (!navigationMode) {
            presenter.requestSearchVideos(tagInfo.getKeyWord(), tagInfo, tagInfo.getShowType(), pageNumber, pageTime);
        } else {
            presenter.requestSearchVideos(tagInfo.getKeyWord(), tagInfo, tagInfo.getShowType(), pageNumber, pageTime);
        }
    }

    @Override
    public void initViews(View view) {
        typeInfos = new ArrayList<>();
        SearchRequest searchRequest = new SearchRequest(this);
        addPresenter(searchRequest);
        presenter = searchRequest;
        if (getArguments() != null) {
            // Parsed once here; every later request reads its keyword and show type from tagInfo.
            tagInfo = GsonUtils.fromJson(getArguments().getString("classify"), MainTagInfo.class);
            navigationMode = tagInfo.isNavigation();
        }
        // The search box lives in the host activity's layout and is cast to SearchEditText; this
        // fragment's onClick only passes the click to the superclass.
        searchEditText = (SearchEditText) getActivity().findViewById(R.id.search_et);
        searchEditText.setOnClickListener(this);
    }

}
