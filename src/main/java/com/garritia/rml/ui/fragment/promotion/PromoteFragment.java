/*
 * Shows a paged, pull-to-refresh list of the current user's course shares and opens a course's
 * detail screen when a row is tapped. initViews creates the buffer and ShareApi, and initData then
 * wires the refresh layout, builds the adapter and requests the first page, so initViews must run
 * first. Each request clears shareList first; onRequestSuccess fills it with type-2 entries, and
 * showList then replaces or appends the adapter's data depending on isRefreshing. pageNum and
 * pageTime carry the paging position between requests, and pageTime is taken from the last
 * response.
 */
package com.garritia.rml.ui.fragment.promotion;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.garritia.rml.R;
import com.garritia.rml.adapter.share.CourseShareAdapter;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.order.BaseCourseShareInfo;
import com.garritia.rml.bean.order.CourseShareInfo;
import com.garritia.rml.bean.share.TypeShareInfo;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PromoteFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private CourseShareAdapter adapter;
    /**
     * Holds only the latest response's entries, not the whole list; it is cleared before every
     * request and copied into the adapter by showList.
     */
    private List<TypeShareInfo> shareList;
    private ShareApi api;
    private int pageNum = 1;
    /**
     * Value returned with each page and sent back with the next request; it is 0 on the first load
     * and after a refresh.
     */
    private long pageTime = 0;
    /**
     * True when the pending result should replace the shown list, false when it should be
     * appended.
     */
    private boolean isRefreshing;

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new CourseShareAdapter(null);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()){
                    case R.id.course_share_item_layout:
                        Intent intent = new Intent(getActivity(),VideoDetailActivity.class);
                        // Reads the row from the fragment's adapter field, not from the callback
                        // parameter, and casts it to TypeShareInfo; position indexes the adapter's
                        // whole data list.
                        intent.putExtra("courseId", ((TypeShareInfo) PromoteFragment.this.adapter.getData().get(position)).getCourseShareInfo().getCourseId());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void onRequestError(int requestCode, Object data, String msg, String errorCode) {
        super.onRequestError(requestCode, data, msg, errorCode);
        // On failure shareList is still empty from the clear before the request, so showList shows
        // the empty row on a refresh, or steps pageNum back on a load more.
        if (requestCode == R.id.get_course_share_list) {
            dismissLoading();
            showList();
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object data, String msg) {
        super.onRequestSuccess(requestCode, data, msg);
        if (requestCode == R.id.get_course_share_list) {
            BaseCourseShareInfo info = (BaseCourseShareInfo) data;
            if (info != null) {
                // Stored even when the page is empty, so the next load more sends the latest
                // value.
                pageTime = info.getPageTime();
                if (info.getCourseShareList() != null && info.getCourseShareList().size() > 0) {
                    for (int i = 0; i < info.getCourseShareList().size(); i++) {
                        TypeShareInfo typeShareInfo = new TypeShareInfo();
                        // Each server item is wrapped in its own type-2 entry that carries the
                        // course share.
                        typeShareInfo.setType(2);
                        typeShareInfo.setCourseShareInfo((CourseShareInfo) info.getCourseShareList().get(i));
                        shareList.add(typeShareInfo);
                    }
                }
            }
            // Called even when info is null, so the loading state and the refresh indicator still
            // end.
            showList();
        }

    }

    void showList() {
        dismissLoading();
        if (isRefreshing) {
            // An empty first page gets one type-3 entry with no share data, so the list still has
            // a row to draw.
            if (shareList.size()==0) {
                TypeShareInfo typeShareInfo = new TypeShareInfo();
                typeShareInfo.setType(3);
                shareList.add(typeShareInfo);
            }
            // Clearing the adapter's own data before addData replaces everything shown with the
            // new page.
            adapter.getData().clear();
            adapter.addData(shareList);
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            if(shareList.size()==0){
                // An empty page undoes the increment from onLoadMore: with page 2 shown, a load
                // more asks for 3 and gets nothing, pageNum returns to 2, and the next pull asks
                // for 3 again.
                pageNum = pageNum - 1;
            }
            adapter.addData(shareList);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_promote;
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
                shareList.clear();
                pageNum = pageNum + 1;
                showLoading();
                api.loadCourseShares(pageNum, pageTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                pageNum = 1;
                // pageTime returns to 0 along with the page number, so the first page is fetched
                // as on the first load.
                pageTime = 0;
                shareList.clear();
                showLoading();
                api.loadCourseShares(pageNum, pageTime);
            }
        });
        initRecyclerView();
        // The first load is handled as a refresh, so it replaces the adapter's empty data.
        isRefreshing = true;
        showLoading();
        api.loadCourseShares(pageNum,pageTime);
    }

    @Override
    public void initViews(View view) {
        shareList = new ArrayList<>();
        // The presenter gets this fragment as its listener and is registered with addPresenter;
        // api keeps the same instance for the paging calls.
        ShareApi shareApi = new ShareApi(this);
        addPresenter(shareApi);
        api = shareApi;
    }

}
