/*
 * Drives a paged, pull-to-refresh comment list for one video, plus a one-shot device location fix
 * and an image collapse animation. Refresh and load-more gestures reset or advance the page and
 * ask the VideoCommentView to load. The response comes back through onCommentsLoaded, which fills
 * the comments buffer, and updateListState then replaces or appends the adapter's data and closes
 * the open indicator. Deleting follows the same route: a tap stores selectedPosition and asks the
 * view to delete, and removeCurrentComment drops that row. Adapter rows are VideoTypeInfo objects,
 * type 1 for a comment and type 2 for the no-comments placeholder.
 */
package com.garritia.rml.ui.activity.videocomment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.network.RetrofitManager;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.ui.error.BaseErrorHandler;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.adapter.video2.VideoCommentAdapter;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.RmlApiService;
import com.garritia.rml.bean.video.BaseVideoCommentInfo;
import com.garritia.rml.bean.video.VideoCommentInfo;
import com.garritia.rml.bean.video.VideoTypeInfo;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.utils.AppHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoCommentPresenter extends BaseErrorHandler {

    private SmartRefreshLayout refreshLayout;

    /**
     * Staging buffer for a single response: it is cleared before each load, filled by
     * onCommentsLoaded and handed to the adapter in updateListState, so it never holds the
     * adapter's full list.
     */
    private List<VideoTypeInfo> comments;
    private VideoCommentAdapter commentAdapter;
    private RecyclerView recyclerView;

    /**
     * True while the pending load is a pull-to-refresh or the first load after resetForVideo; it
     * decides whether updateListState replaces or appends the adapter data.
     */
    private boolean refreshing = false;
    /**
     * 1-based page number sent to loadComments; load-more increments it, and updateListState
     * decrements it when a page comes back empty so the same page is requested again next time.
     */
    private int page = 1;
    /**
     * Cursor taken from each response and sent back with the next load; 0 starts from the
     * beginning on refresh.
     */
    private long pageTime = 0;

    /**
     * When true, a response inserts only its first comment at the top instead of paging;
     * onCommentsLoaded resets it to false after handling that response.
     */
    private boolean prepending;

    private VideoCommentView view;

    private MainActivity activity;

    private int videoId = 0;

    /**
     * Adapter position of the comment whose delete was last tapped; removeCurrentComment removes
     * the row at this position.
     */
    private int selectedPosition = 0;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * setupRefresh runs first because it also builds the adapter that updateListState reads;
     * location updates start right away.
     */
    public VideoCommentPresenter(SmartRefreshLayout refreshLayout, RecyclerView recyclerView, VideoCommentView view, MainActivity activity) {
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.comments = new ArrayList<>();
        this.view = view;
        this.activity = activity;

        setupRefresh();

        initLocation();
    }

    /**
     * Builds a vertical list whose adapter starts with no data, so rows only arrive through
     * addData. Tapping a row's child view shows a confirm dialog, and confirming passes that
     * comment's server id to the view for deletion.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        commentAdapter = new VideoCommentAdapter(null);

        recyclerView.setAdapter(commentAdapter);

        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Saved now so removeCurrentComment can find the row after the deletion is carried
                // out.
                selectedPosition = position;

                AppHelper.showConfirmDialog(activity, "", activity.getResources().getString(R.string.comment_delete_comment_tip), activity.getResources().getString(R.string.tip_confirm), activity.getResources().getString(R.string.tip_cancel), new AppHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        VideoCommentPresenter.this.view.deleteComment(commentAdapter.getData().get(position).getVideoCommentInfo().getId());

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

    }

    /**
     * Resets the paging state and wires both gestures; setupRecycler must run before
     * updateListState, which uses commentAdapter.
     */
    private void setupRefresh() {
        page = 1;
        pageTime = 0;

        refreshing = false;
        prepending = false;

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                prepending = false;
                refreshing = false;

                // The buffer only needs the next page, since the adapter already holds the earlier
                // ones.
                comments.clear();
                // Example: after page 1 has loaded, a swipe up requests page 2 with the pageTime
                // from page 1's response.
                page++;

                view.loadComments(videoId, page, pageTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                prepending = false;
                refreshing = true;

                // Refresh restarts from page 1 with no cursor; the adapter is not cleared here,
                // and its data is replaced in updateListState when the response arrives.
                page = 1;
                pageTime = 0;

                comments.clear();
                view.loadComments(videoId, page, pageTime);
            }
        });

        setupRecycler();

        updateListState();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(activity);
        //设置定位参数
        locationOption = new AMapLocationClientOption();

        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Stops updates after the first successful fix and stores latitude and longitude on the
     * application instance. On a failure, updates keep running, so a later callback can still
     * succeed. Both outcomes are logged along with the quality report.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (loc.getErrorCode() == 0) {
                    sb.append("经    度    : " + loc.getLongitude() + "\n");
                    sb.append("纬    度    : " + loc.getLatitude() + "\n");

                    MyApplication.getInstance().latitude = loc.getLatitude();
                    MyApplication.getInstance().longitude = loc.getLongitude();

                    //只定位一次，定位到后停止定位
                    locationClient.stopLocation();
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                }

                Log.e("定位", sb.append("***定位质量报告***").append("\n")
                        .append("* WIFI开关：").append(loc.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n")
                        .append("* GPS星数：").append(loc.getLocationQualityReport().getGPSSatellites()).append("\n")
                        .append("* 网络类型：" + loc.getLocationQualityReport().getNetworkType()).append("\n")
                        .append("* 网络耗时：" + loc.getLocationQualityReport().getNetUseTime()).append("\n")
                        .append("****************").append("\n")
                        .toString());
            } else {
                Log.e("定位","定位失败，loc is null");
            }
        }
    };

    /**
     * 组合播放动画
     */
    AnimatorSet shrinkSet = new AnimatorSet();
    /**
     * These sets are fields; each call to playCollapseAnimation replaces them with new set objects.
     */
    AnimatorSet moveSet = new AnimatorSet();
    AnimatorSet growSet = new AnimatorSet();

    AnimatorSet firstStageSet = new AnimatorSet();
    AnimatorSet secondStageSet = new AnimatorSet();

    AnimatorSet animationSet = new AnimatorSet();


    /**
     * 先缩小，再边缩小边沿Y轴移动，最后放大复原并隐藏layout
     *
     * @param imageView     需要动画的view
     * @param startImageRes 缩放开始和移动结束时显示的图片
     * @param endImageRes   缩放结束时显示的图片
     * @param layout        动画期间显示的容器
     * @param distanceY     Y轴移动距离
     */
    public void playCollapseAnimation(final ImageView imageView, final int startImageRes, final int endImageRes,
                                      final LinearLayout layout, int distanceY) {
        // Runs three steps in sequence: shrink to half size, then move down by distanceY while
        // shrinking again, then grow back to full size. The image switches to startImageRes as the
        // shrink starts, to endImageRes as it ends, and back to startImageRes when the move ends.
        // layout is visible only for the length of the effect.
        Log.e("动画","开始");
        layout.setVisibility(View.VISIBLE);

        // Both axes animate together so the shrink is even; only the X animator carries a
        // listener, which is enough to swap the image once per step.
        ObjectAnimator objectAnimatorSY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.5f);
        ObjectAnimator objectAnimatorSX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.5f);

        objectAnimatorSX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.e("动画","缩放开始");
                imageView.setImageResource(startImageRes);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.e("动画","缩放结束");
                imageView.setImageResource(endImageRes);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        ObjectAnimator objectAnimatorTY = ObjectAnimator
                .ofFloat(imageView, "TranslationY", 0.0f, distanceY);

        // These start from 1.0 again, so the image jumps back to full size as the move begins and
        // shrinks a second time while moving.
        ObjectAnimator objectAnimatorSY2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.5f);
        ObjectAnimator objectAnimatorSX2 = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.5f);

        objectAnimatorTY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.e("动画","移动开始");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.e("动画","移动结束");
                imageView.setImageResource(startImageRes);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        ObjectAnimator objectAnimatorSX3 = ObjectAnimator.ofFloat(imageView, "scaleX", 0.5f, 1.0f);
        ObjectAnimator objectAnimatorSY3 = ObjectAnimator.ofFloat(imageView, "scaleY", 0.5f, 1.0f);

        objectAnimatorSX3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.e("动画","放大开始");

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.e("动画","放大缩放结束");

                // Resets the Y position to 0 and the scale to 1 so the next call starts from a
                // known state; hiding layout ends the effect.
                imageView.setY(0.0f);
                imageView.setScaleY(1.0f);
                imageView.setScaleX(1.0f);

                layout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });



        // New sets are built on each call, so a repeated call gets its own sequence instead of
        // adding nodes to the previous one.
        shrinkSet = new AnimatorSet();
        moveSet = new AnimatorSet();
        growSet = new AnimatorSet();
        firstStageSet = new AnimatorSet();
        secondStageSet = new AnimatorSet();
        animationSet = new AnimatorSet();

        shrinkSet.play(objectAnimatorSY).with(objectAnimatorSX);
        moveSet.play(objectAnimatorTY).with(objectAnimatorSY2).with(objectAnimatorSX2);
        growSet.play(objectAnimatorSX3).with(objectAnimatorSY3);

        firstStageSet.play(shrinkSet).before(moveSet);
        secondStageSet.play(growSet);

        animationSet.play(firstStageSet).before(secondStageSet);


        // setDuration on the outer set is applied to every child animation, so each of the three
        // steps takes 450 ms on API 26 and above (1350 ms in total) and 200 ms below that (600
        // ms).
        if (Build.VERSION.SDK_INT > 25)
        animationSet.setDuration(450);
        else
            animationSet.setDuration(200);
        animationSet.start();
    }


    /**
     * Sends the video id and the current user's id as strings to createVideoShare on an IO thread;
     * both the result and any error are ignored, so nothing on screen changes.
     */
    public void recordVideoView(int videoId) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("videoId", videoId + "");
        map.put("authorId", AppPreferences.getInstance().getUserId() + "");

        RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost())
                .create(RmlApiService.class)
                .createVideoShare(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InfoResult<String>>() {
                    @Override
                    public void accept(InfoResult<String> info) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }


    /**
     * Removes the row at selectedPosition and re-binds the rows that shift up. Example: with 5
     * rows and selectedPosition 1, 4 rows remain and rows 1 to 3 are re-bound; removing the last
     * row skips that range update.
     */
    public void removeCurrentComment() {
        commentAdapter.notifyItemRemoved(selectedPosition);
        commentAdapter.getData().remove(selectedPosition);

        //刷新被删除位置之后的条目
        if (selectedPosition != commentAdapter.getData().size())
        commentAdapter.notifyItemRangeChanged(selectedPosition, commentAdapter.getData().size() - selectedPosition);

        // An emptied list gets the no-comments placeholder row, so the list is not left blank.
        if (commentAdapter.getData().size() == 0) {
            VideoTypeInfo info = new VideoTypeInfo();
            info.setType(2);

            ArrayList<VideoTypeInfo> empty = new ArrayList<>();
            empty.add(info);
            commentAdapter.addData(empty);
        }
    }

    /**
     * Handles the view's load response. A null response still goes through updateListState with
     * the buffer empty, so the spinner stops and a load-more page number is stepped back.
     */
    public void onCommentsLoaded(BaseVideoCommentInfo info) {
        if (info == null){
            if (prepending) {
                prepending = false;
            } else {
                updateListState();
            }

            return;
        }

        // Kept for the next loadComments call.
        pageTime = info.getPageTime();

        if (info.getCommentList() != null && info.getCommentList().size() > 0) {
            // In prepend mode only the first comment of the response is used, and it goes straight
            // into the adapter instead of the buffer.
            if (prepending) {
                VideoTypeInfo commentInfo = new VideoTypeInfo();
                commentInfo.setType(1);
                commentInfo.setVideoCommentInfo(info.getCommentList().get(0));

                // If the top row is the placeholder, it is dropped first so the list does not show
                // both the placeholder and a comment.
                if (commentAdapter.getData().get(0).getItemType() == 2) {
                    //无评论变成第一条评论
                    commentAdapter.getData().remove(0);
                    commentAdapter.notifyDataSetChanged();
                }

                commentAdapter.getData().add(0, commentInfo);
                commentAdapter.notifyItemInserted(0);

                recyclerView.smoothScrollToPosition(0);
            } else {
                // Otherwise every comment is wrapped as a type 1 row in the buffer; the adapter
                // only receives these rows in updateListState.
                for (int i = 0; i < info.getCommentList().size(); i++) {
                    VideoTypeInfo commentInfo = new VideoTypeInfo();
                    commentInfo.setType(1);
                    commentInfo.setVideoCommentInfo(info.getCommentList().get(i));

                    comments.add(commentInfo);
                }
            }
        }

        // Prepending leaves the refresh indicators alone; the other modes are finished here.
        if (prepending) {
            prepending = false;
        } else {
            updateListState();
        }
    }

    /**
     * Moves the buffer into the adapter and closes whichever indicator is open.
     */
    public void updateListState() {
        if (refreshing) {
            // Example: a refresh that returns no comments shows a single type 2 placeholder row.
            if (comments.size() == 0) {
                VideoTypeInfo videoTypeInfo = new VideoTypeInfo();
                videoTypeInfo.setType(2);
                comments.add(videoTypeInfo);
            }
            // A refresh replaces every row, and resetNoMoreData lets load-more run again
            // afterwards.
            commentAdapter.getData().clear();
            commentAdapter.addData(comments);

            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            // Example: load-more requests page 3 and gets nothing, so page drops back to 2 and the
            // next swipe requests page 3 again.
            if (comments.size() == 0) {
                page--;
            }

            // Appends this page after the rows already shown.
            commentAdapter.addData(comments);

            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Drops the view reference and destroys the location client; nulling the client makes a second
     * call skip this block.
     */
    public void release() {
        view = null;

        if (locationClient != null) {
            //销毁定位客户端，同时销毁本地定位服务。
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Switches to another video and clears both the buffer and the adapter, with refreshing set so
     * the next response replaces rows instead of appending. Nothing is requested here; rows appear
     * only after loadComments is called.
     */
    public void resetForVideo(int videoId) {
        this.videoId = videoId;
        comments.clear();
        page = 1;
        pageTime = 0;

        prepending = false;
        refreshing = true;

        commentAdapter.getData().clear();
        commentAdapter.notifyDataSetChanged();
    }
}
