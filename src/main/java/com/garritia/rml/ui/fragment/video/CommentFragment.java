/*
 * Shows one video's comments in a RecyclerView inside a SmartRefreshLayout. initViews parses the
 * first page from the "comment" argument into videoTypeList, a staging buffer of type-1 rows, and
 * initData then builds the adapter and calls updateList to publish it. Pull-to-refresh and
 * load-more clear the buffer and request a page through VideoRequest. onRequestSuccess fills the
 * buffer, and updateList either replaces or appends the adapter data. An empty result becomes a
 * single type-2 placeholder row. refreshComments switches to a posting mode that inserts only the
 * newest comment at the top. A confirmed delete removes the clicked row when a delete_comment
 * result arrives.
 */
package com.garritia.rml.ui.fragment.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garritia.rml.R;
import com.garritia.rml.adapter.video2.VideoCommentAdapter;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.video.BaseVideoCommentInfo;
import com.garritia.rml.bean.video.VideoTypeInfo;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.ui.activity.video.VideoRequest;
import com.garritia.rml.utils.AppHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * The page is 1-based. onLoadMore advances it before requesting, and updateList steps it back
     * when a load-more page comes back empty.
     */
    private int page = 1;
    /**
     * Taken from each comment-list response and sent back with the next page request. onRefresh
     * resets it to 0.
     */
    private long pageTime = 0;
    /**
     * Chooses the updateList branch: true replaces the adapter data, false appends to it.
     */
    private boolean isRefresh;

    /**
     * Copied from the host VideoDetailActivity's courseId on attach. It stays 0 under any other
     * host.
     */
    private int videoId = 0;
    private VideoRequest presenter;
    /**
     * Holds only the rows of the request in flight. It is cleared before each refresh or load-more
     * request and copied into the adapter by updateList.
     */
    private List<VideoTypeInfo> videoTypeList;
    private VideoCommentAdapter adapter;
    /**
     * Set by refreshComments and cleared when a comment-list response is handled in
     * onRequestSuccess. While it is set, a response inserts its first comment at the top instead
     * of going through updateList.
     */
    private boolean isPosting;
    /**
     * Saved on every child click so the delete_comment success handler knows which row to remove.
     */
    private int clickedPosition = 0;
    private VideoTypeInfo newComment;

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts without data; rows arrive later through addData.
        adapter = new VideoCommentAdapter(null);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                AppHelper.showConfirmDialog(getActivity(), "", getResources().getString(R.string
                                .comment_delete_confirm_title),
                        getResources().getString(R.string
                                .ok), getResources().getString(R.string
                                .cancel),
                        new AppHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                showLoading();
                                // The comment id is read from the row at the clicked position when
                                // the user confirms, not when the dialog opens.
                                presenter.requestVideoStatus(CommentFragment.this.adapter.getData().get(position)
                                        .getVideoCommentInfo().getId());
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
    }

    /**
     * The JSON stored under "comment" is parsed by initViews as a BaseVideoCommentInfo.
     */
    public static CommentFragment newInstance(String videoInfo) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comment", videoInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onRequestError(int type, Object result, String error, String msg) {
        super.onRequestError(type, result, error, msg);
        switch (type) {
            // A failed delete only hides the loading indicator and shows the server message. The
            // row stays.
            case R.id.delete_comment:
                dismissLoading();
                ToastUtils.showShort(msg);
                break;
            // Even a failed list request goes through updateList so the refresh or load-more
            // animation finishes. On refresh this shows the placeholder, and on load-more the page
            // number steps back.
            case R.id.get_comment_list:
                updateList();
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int type, Object result, String msg) {
        super.onRequestSuccess(type, result, msg);
        switch (type) {
            case R.id.delete_comment:
                dismissLoading();
                // The row is removed from the adapter data by position.
                adapter.notifyItemRemoved(clickedPosition);
                adapter.getData().remove(clickedPosition);

                // Rows after the removed one shift up, so their range is rebound. With 5 rows and
                // position 1 removed, the size becomes 4 and rows 1 to 3 are updated. Removing the
                // last row makes clickedPosition equal the size, and no range is sent.
                if (clickedPosition != adapter.getData().size()) {
                    adapter.notifyItemRangeChanged(clickedPosition, adapter.getData().size() - clickedPosition);
                }
                // Once the last comment is gone, the type-2 placeholder row is added so the list
                // is not blank.
                if (adapter.getData().size() == 0) {
                    VideoTypeInfo info = new VideoTypeInfo();
                    info.setType(2);
                    List<VideoTypeInfo> list = new ArrayList<>();
                    list.add(info);
                    adapter.addData(list);
                }
                break;
            case R.id.get_comment_list:
                BaseVideoCommentInfo commentInfo = (BaseVideoCommentInfo) result;
                if (commentInfo != null) {

                    // pageTime is updated even when the response carries no comments.
                    pageTime = commentInfo.getPageTime();
                    if (commentInfo.getCommentList() != null && commentInfo.getCommentList().size() > 0) {
                        // Posting mode requested page 1 with pageTime 0, so the first entry is
                        // taken as the newest comment. It is wrapped as a type-1 row and inserted
                        // at position 0.
                        if(isPosting){
                            newComment = new VideoTypeInfo();
                            newComment.setType(1);
                            newComment.setVideoCommentInfo(commentInfo.getCommentList().get(0));

                            // If the first row is the type-2 placeholder, it is dropped before the
                            // new comment is inserted.
                            if(adapter.getData().get(0).getItemType() == 2){
                                adapter.getData().remove(0);
                                adapter.notifyDataSetChanged();
                            }
                            adapter.getData().add(0, newComment);
                            adapter.notifyItemInserted(0);
                            recycler_view.smoothScrollToPosition(0);
                        } else{
                            // In normal mode, each comment is wrapped as a type-1 row in the
                            // staging buffer. updateList publishes the buffer afterwards.
                            for (int i = 0; i < commentInfo.getCommentList().size(); i++) {
                                VideoTypeInfo temp = new VideoTypeInfo();
                                temp.setType(1);
                                temp.setVideoCommentInfo(commentInfo.getCommentList().get(i));
                                videoTypeList.add(temp);
                            }
                        }
                    }
                    // Posting mode skips updateList, so existing rows are kept and only the flag
                    // is reset for the next call.
                    if(isPosting){
                        isPosting = false;
                    }else {
                        updateList();
                    }
                } else {
                    if (isPosting) {
                        isPosting = false;
                    } else {
                        updateList();
                    }
                }
                break;
        }
    }

    /**
     * Requests page 1 with pageTime 0 for videoId in posting mode, which leaves page and pageTime
     * unchanged.
     */
    public void refreshComments() {
        isPosting = true;
        presenter.requestCommentList(videoId, 2, 1, 0);
    }

    /**
     * Hides loading and publishes the staging buffer. On refresh it replaces all rows, adds the
     * placeholder if the buffer is empty, and re-enables loading more. On load-more it appends; if
     * page 3 comes back empty, page falls back to 2 so the next pull asks for page 3 again.
     */
    void updateList() {
        dismissLoading();
        if (isRefresh) {
            if (videoTypeList.size() == 0) {
                VideoTypeInfo videoTypeInfo = new VideoTypeInfo();
                videoTypeInfo.setType(2);
                videoTypeList.add(videoTypeInfo);
            }
            adapter.getData().clear();
            adapter.addData(videoTypeList);
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            if (videoTypeList.size() == 0) {
                page--;
            }
            adapter.addData(videoTypeList);
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Only a VideoDetailActivity host supplies the id used by every comment-list request.
     */
    protected void bindActivity(Context activity) {
        if (activity instanceof VideoDetailActivity) {
            VideoDetailActivity courseDetailActivity = (VideoDetailActivity) activity;
            videoId = courseDetailActivity.courseId;
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bindActivity(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    /**
     * No view ids are handled here; all clicks fall through to the default case.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Both callbacks clear the posting flag and the staging buffer before requesting, so a
        // late posting result cannot mix into a normal page.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isPosting = false;
                isRefresh = false;
                videoTypeList.clear();
                page++;
                showLoading();
                presenter.requestCommentList(videoId, 2, page, pageTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isPosting = false;
                isRefresh = true;
                // A refresh restarts from page 1 with pageTime 0.
                page = 1;
                pageTime = 0;
                videoTypeList.clear();
                showLoading();
                presenter.requestCommentList(videoId, 2, page, pageTime);
            }
        });

        // The adapter must exist before updateList runs. updateList relies on initViews having
        // created videoTypeList and set isRefresh, so the argument's comments replace the adapter
        // data, or the placeholder appears if there are none.
        initRecyclerView();
        updateList();
        initEmptyView();
    }

    @Override
    public void initViews(View rootView) {
        // The staging buffer and the refresh flag are prepared here for initData and updateList.
        videoTypeList = new ArrayList<>();
        addPresenter(presenter = new VideoRequest(this));
        isRefresh = true;
        // newInstance always sets arguments, so this branch reads the first page from the bundle
        // and makes no request. Without arguments, the first page is requested at once for the
        // videoId bound on attach.
        if (getArguments() != null) {
            BaseVideoCommentInfo commentInfo =
                    GsonUtils.fromJson(getArguments().getString("comment"), BaseVideoCommentInfo
                            .class);
            if (commentInfo != null && commentInfo.getCommentList() != null && commentInfo
                    .getCommentList().size() > 0) {
                pageTime = commentInfo.getPageTime();
                for (int i = 0; i < commentInfo.getCommentList().size(); i++) {
                    VideoTypeInfo temp = new VideoTypeInfo();
                    temp.setType(1);
                    temp.setVideoCommentInfo(commentInfo.getCommentList().get(i));
                    videoTypeList.add(temp);
                }
            }
        } else {
            presenter.requestCommentList(videoId, 2, page, pageTime);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach(Context) binds on every attach. This overload binds again only below SDK 23.
        if (Build.VERSION.SDK_INT < 23) {
            bindActivity(activity);
        }
    }

    private void initEmptyView() {
    }
}
