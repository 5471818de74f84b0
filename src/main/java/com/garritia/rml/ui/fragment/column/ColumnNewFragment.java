/*
 * Shows a horizontally paged short-video feed in KamHorizontalScrollView and reacts to that view's
 * events through VideoDetailListener. initViews builds the list and ColumnApi. initData runs again
 * each time the fragment is shown and fetches the first page. Results come back through
 * onRequestSuccess, which keys on the request id to fill the scroll view, feed comments to
 * CommentPresenter, or flip the collected state. Playback is paused, resumed and released through
 * GSYVideoManager in step with the fragment's lifecycle.
 */
package com.garritia.rml.ui.fragment.column;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.video.BaseVideoCommentInfo;
import com.garritia.rml.bean.video.BaseVideoInfo;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.callback.VideoDetailListener;
import com.garritia.rml.ui.activity.column.ColumnFindActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.utils.douyin1.KamHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class ColumnNewFragment extends BaseFragment implements VideoDetailListener, View.OnClickListener, ColumnCallback {

    @BindView(R.id.column_menu_iv)
    ImageView column_menu_iv;
    @BindView(R.id.column_title)
    TextView column_title;
    /**
     * When true, the next video-list result replaces videoList and the scroll view is reset to its
     * initial value; when false, results are appended.
     */
    private boolean firstPage = true;
    private int pageNum = 1;
    private List<VideoInfo> videoList;
    private int currentVideoId = 0;
    private ColumnApi api;
    /**
     * 上次收藏或取消收藏的状态（即视频模式）
     * 0代表收藏，1代表已经收藏
     */
    private int viewMode = 0;
    KamHorizontalScrollView scrollView;
    private VideoInfo headVideo;
    /**
     * Set to 1 by onHeadVideo so that the next successful video-list result puts headVideo ahead
     * of the new items; it is cleared once that has happened.
     */
    private int pendingHeadFlag;
    private CommentPresenter commentPresenter;
    private TextSwitcher commentSwitcher;

    private void bindMenuClick() {
        column_menu_iv.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_column;
    }

    @Override
    protected void onRequestError(int method, Object tag, String errCode, String msg) {
        super.onRequestError(method, tag, errCode, msg);
        switch (method) {
            case R.id.get_short_video_list:
                // On failure the current list is pushed again, so the scroll view still has the
                // items it had.
                scrollView.setVideoInfoList(videoList);
                ToastUtils.showShort(msg);
                break;
            case R.id.get_comment_list:
                ToastUtils.showShort(msg);
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int method, Object tag, String msg) {
        super.onRequestSuccess(method, tag, msg);
        switch (method) {
            case R.id.get_short_video_list:
                BaseVideoInfo baseVideoInfo = (BaseVideoInfo) tag;
                // An empty or missing list leaves videoList as it was, but it is still handed to
                // the scroll view below. For example, on the first page with a pending head video
                // and 10 returned items, the list is cleared, then holds the head video at index 0
                // and the 10 items after it.
                if (baseVideoInfo != null && baseVideoInfo.getVideoList() != null && baseVideoInfo.getVideoList().size() > 0) {
                    if (firstPage) {
                        videoList.clear();
                    }
                    if (pendingHeadFlag == 1) {
                        videoList.add(headVideo);
                        pendingHeadFlag = 0;
                    }
                    videoList.addAll(baseVideoInfo.getVideoList());
                }
                scrollView.setVideoInfoList(videoList);
                if (firstPage) {
                    scrollView.setInitialValue();
                }
                break;
            case R.id.get_comment_list:
                BaseVideoCommentInfo commentInfo = (BaseVideoCommentInfo) tag;
                if (commentInfo != null) {
                    if (commentInfo.getCommentList() != null && commentInfo.getCommentList().size() > 0) {
                        commentSwitcher.setVisibility(View.VISIBLE);
                        commentPresenter.showComments(commentSwitcher, commentInfo.getCommentList());
                    } else {
                        commentSwitcher.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.post_add_collection:
                // viewMode was set by onProgressUpdated to the state before the request, so
                // success stores the opposite: a reported 0 becomes 1, and 1 becomes 0.
                if (this.viewMode == 1) {
                    this.viewMode = 0;
                } else {
                    this.viewMode = 1;
                }
                scrollView.setCollectedState(this.viewMode);
                break;
        }
    }

    @Override
    public void showError(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void initViews(View v) {
        scrollView = (KamHorizontalScrollView) v.findViewById(R.id.scrollview);
        videoList = new ArrayList<>();
        api = new ColumnApi(this);
        addPresenter(api);
        firstPage = true;
        // The scroll to page 1 is posted for 100 ms later rather than made here, so it runs after
        // initViews has returned.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollToPage(1);
            }
        }, 100);
        scrollView.setDouYinListener(this);
    }

    @Override
    public void initData() {
        // initData is also called from onHiddenChanged, so the presenter is created here only when
        // it does not yet exist.
        if (api == null) {
            api = new ColumnApi(this);
            addPresenter(api);
        }
        firstPage = true;
        api.requestVideoList(currentVideoId);
        // commentPresenter is created here, so onVideoShared, the comment success branch and
        // onDestroy depend on initData having run.
        commentPresenter = new CommentPresenter(this, getActivity());
        bindMenuClick();
    }


    @Override
    public void onTitleChanged(String title) {
        if (!TextUtils.isEmpty(title)) {
            column_title.setText(title);
        } else {
            column_title.setText("");
        }
    }

    @Override
    public void onProgressUpdated(int videoId, int viewMode) {
        this.viewMode = viewMode;
        api.requestViewMode(videoId);
    }

    @Override
    public void onCommentCountChanged(int commentCount) {

    }

    @Override
    public void onVideoShared(VideoInfo videoInfo) {
        if (videoInfo != null) {
            commentPresenter.showVideoDialog(getActivity(), videoInfo);
        }
    }

    @Override
    public void onGiftCountChanged(int giftCount) {

    }

    @Override
    public void onFollowChanged(int follow) {

    }

    @Override
    public void onVideoLiked(VideoInfo videoInfo) {
    }

    @Override
    public void onCollectToggled() {
        // Loads more: with firstPage false, the next result is appended to videoList instead of
        // replacing it.
        firstPage = false;
        pageNum++;
        api.requestVideoList(currentVideoId);
    }

    @Override
    public void onBarrageShown(TextSwitcher commentSwitcher, VideoInfo videoInfo) {
        // The switcher is stored before the request because the get_comment_list success branch
        // fills it.
        this.commentSwitcher = commentSwitcher;
        api.requestComments(videoInfo.getId(),1,0);

    }

    @Override
    public void onHeadVideo(VideoInfo headVideo) {
        this.headVideo = headVideo;
        // The flag is set before the request so that the next successful video-list response
        // inserts the head video.
        pendingHeadFlag = 1;
        api.requestVideoList(currentVideoId);
    }

    @Override
    public void onPlayCountChanged(int playCount) {
        this.api.requestFollow(playCount);
    }

    @Override
    public void onClick(View v) {
        // Without a current user, every click opens the login screen and the base click handler is
        // skipped.
        if (AppPreferences.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(getActivity(), WXLoginActivity.class));
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.column_menu_iv:
                Intent intent = new Intent(getActivity(), ColumnFindActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        // Stops the comment rotation by clearing its handler.
        commentPresenter.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding releases all players; showing again scrolls back to page 1 and reloads through
        // initData, with firstPage reset to true.
        if (hidden) {
            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        } else {
            if(scrollView!=null){
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollToPage(1);
                    }
                }, 100);
            }

            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
    }
}
