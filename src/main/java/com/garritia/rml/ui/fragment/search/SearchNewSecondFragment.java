/*
 * Lists live broadcasts that match a search, one page at a time, and opens the broadcast the user
 * taps. The search terms arrive as JSON in the "classify" argument and are decoded into
 * mainTagInfo in initViews. initViews also creates liveTypeList and the SearchRequest presenter,
 * and initData depends on all three. The presenter's answers come back through onRequestSuccess
 * and onRequestError, keyed by request id. showResult then moves liveTypeList into the adapter and
 * stops the refresh indicators. Opening a live room runs as a chain: refetch the live info, check
 * camera and audio permissions, request a user signature, then start the host or viewer activity.
 */
package com.garritia.rml.ui.fragment.search;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.drarotor.library.app.ClickUtils;
import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.network.RetrofitManager;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.adapter.live2.LiveListAdapter;
import com.garritia.rml.api.RmlApiService;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.BaseInfo;
import com.garritia.rml.bean.live.LiveInfo;
import com.garritia.rml.bean.live.LiveTypeInfo;
import com.garritia.rml.bean.main.MainTagInfo;
import com.garritia.rml.callback.ItemBindListener;
import com.garritia.rml.ui.activity.live.LiveHostActivity;
import com.garritia.rml.ui.activity.live.LiveMemberActivity;
import com.garritia.rml.ui.activity.live.PushLiveActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.fragment.search.query.SearchRequest;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.view.SearchEditText;
import com.garritia.rml.view.dialog.NoticeDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SearchNewSecondFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private List<LiveTypeInfo> liveTypeList;
    private LiveListAdapter liveListAdapter;
    private SearchEditText searchEditText;
    /**
     * True for the first load and for pull-to-refresh, false for load-more. showResult uses it to
     * choose between replacing and appending the adapter data.
     */
    private boolean isRefreshing;
    /**
     * Page to request. It starts at 1, goes back to 1 on refresh, goes up on load-more, and goes
     * back down in showResult when a page comes back empty.
     */
    private int pageNum = 1;
    private long lastTime = 0;
    private SearchRequest presenter;

    private MainTagInfo mainTagInfo;

    /**
     * All four must be granted before a user signature is requested. The same set is checked in
     * hasCameraPermissions and requested under code 124.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
            .permission.CAMERA, Manifest
            .permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};

    private boolean hasCameraPermissions() {
        return EasyPermissions.hasPermissions(this.getActivity(), PERMISSIONS);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        liveListAdapter = new LiveListAdapter(null);
        recycler_view.setAdapter(liveListAdapter);
        liveListAdapter.setClickListener(new ItemBindListener() {
            @Override
            public void onItemBind(View view, int position, Object b) {
                // Taps that arrive too soon after the previous one are dropped, so one tap cannot
                // start the chain twice.
                if (ClickUtils.isFastLongClick())return;
                if (view.getId() == R.id.linlayout) {
                    liveInfo = (LiveInfo) b;
                    if(liveInfo ==null){
                        return;
                    }
                    // With no current user, the login screen opens and the rest of the status
                    // handling is skipped.
                    if (AppPreferences.getInstance().getCurrentUser() == null) {
                        Intent intent = new Intent(getActivity(), WXLoginActivity.class);
                        startActivity(intent);
                    } else if (liveInfo.getStatus() == 0) {
                        if (liveInfo.getAuthorId() == AppPreferences.getInstance().getUserId()) {
                            Intent intent = new Intent(getActivity(), PushLiveActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("screenState", liveInfo.getScreenState());
                            intent.putExtra("liveId", liveInfo.getId());
                            intent.putExtra("coverUrl", liveInfo.getCoverUrl());
                            intent.putExtra("title", liveInfo.getTitle());
                            intent.putExtra("noticeStartTime", liveInfo.getNoticeStartTime());
                            startActivity(intent);
                        } else {
                            final NoticeDialog noticeDialog = new NoticeDialog(getActivity(), getActivity().getResources().getString(R.string.app_name), "直播将在" + DateUtils.formatDateTimeMinutes(liveInfo.getNoticeStartTime()) + "开始\n请耐心等待");
                            noticeDialog.show();
                            noticeDialog.setListener(new NoticeDialog.OnCloseListener() {
                                @Override
                                public void onClose() {
                                    noticeDialog.dismiss();
                                }
                            });
                        }

                    } else if (liveInfo.getStatus() == 1) {//直播中
                        // For a live that is running, the details are fetched again by id before
                        // entering, instead of using the list entry.
                        loadLiveInfo(liveInfo.getId());
                    }
                }
            }
        });
    }

    /**
     * The live last tapped. loadLiveInfo replaces it with fresh data, and the
     * post_generate_user_sigforlive success branch reads it to build the entry intent.
     */
    LiveInfo liveInfo;

    /**
     * classify is expected to be a MainTagInfo serialized as JSON, since initViews parses it with
     * Gson.
     */
    public static SearchNewSecondFragment newInstance(String classify) {
        SearchNewSecondFragment searchLiveFragment = new SearchNewSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classify",classify);
        searchLiveFragment.setArguments(bundle);
        return searchLiveFragment;
    }

    /**
     * Asks for page 1 of the live list filtered to this liveId. The request runs on the io
     * scheduler and its result is handled on the main thread.
     */
    private void loadLiveInfo(int liveId) {
        Map<String, Object> options = new HashMap<>();
        options.put("liveId", liveId + "");
        options.put("pageNum", 1 + "");
        options.put("currentAuthorId", AppPreferences.getInstance().getUserId() + "");

        RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost()).create(RmlApiService.class).getLiveList(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InfoResult<BaseInfo>>() {
                    @Override
                    public void accept(InfoResult<BaseInfo> baseInfoInfoResult) throws Exception {
                        BaseInfo baseInfo = baseInfoInfoResult.getData();
                        if (baseInfo.getLiveList() != null && baseInfo.getLiveList().size() > 0) {
                            // The first returned item replaces liveInfo, and only then does the
                            // permission check start, so the room is entered with current data.
                            liveInfo = (LiveInfo) baseInfo.getLiveList().get(0);
                            cameraPermissionsTask();
                        } else {
                            // An empty list and a failed request both end with the same toast, and
                            // nothing more happens.
                            ToastUtils.showShort("此直播间已失效 从刷新列表");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("此直播间已失效 从刷新列表");
                    }
                });
    }

    @Override
    protected void onRequestError(int requestCode, Object target, String error_code, String msg) {
        super.onRequestError(requestCode, target, error_code, msg);
        switch (requestCode) {
            case R.id.get_live_list:
                // Still calls showResult on failure, so the loading and refresh indicators end. On
                // refresh this shows the type-2 placeholder, and on load-more it steps pageNum
                // back.
                showResult();
                break;
            case R.id.post_generate_user_sigforlive:
                ToastUtils.showShort(msg);
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object result, String resultDesc) {
        super.onRequestSuccess(requestCode, result, resultDesc);
        switch (requestCode) {
            case R.id.get_live_list:
                BaseInfo baseInfo = (BaseInfo) result;
                if (baseInfo.getLiveList() != null && baseInfo.getLiveList().size() > 0) {
                    //空时不作处理
                    for (int i = 0; i < baseInfo.getLiveList().size(); i++) {
                        LiveTypeInfo liveTypeInfo = new LiveTypeInfo();
                        // Each result becomes a type-1 entry. Type 2 is used only by showResult as
                        // a lone entry when a refresh finds nothing.
                        liveTypeInfo.setType(1);
                        liveTypeInfo.setLiveInfo((LiveInfo) baseInfo.getLiveList().get(i));
                        liveTypeList.add(liveTypeInfo);
                    }
                }
                showResult();
                break;
            case R.id.post_generate_user_sigforlive:
                // On this request id the result is the signature string, which is passed to the
                // live activity as user_sig.
                final String userSig = (String) result;
                if (liveInfo != null) {
                    //延迟进入
                    Handler handler = new Handler();
                    // Starts the live activity 100 ms later, using a Handler on the thread that
                    // delivered this result.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = null;
                            // Host mode needs both isAnchor == 1 and the current user id equal to
                            // the live's author id. Any other user, including an anchor viewing
                            // someone else's live, enters as a viewer.
                            if (AppPreferences.getInstance().getCurrentUser().getIsAnchor() == 1 && AppPreferences.getInstance().getCurrentUser().getId() == liveInfo.getAuthorId()) {//主播
                                intent = new Intent(getActivity(), LiveHostActivity.class);
                                intent.putExtra("liveId", liveInfo.getId());
                                intent.putExtra("room_id", liveInfo.getRoomId());
                                intent.putExtra("live_from", 1);
                            } else {//观众
                                intent = new Intent(getActivity(), LiveMemberActivity.class);
                            }
                            intent.putExtra("live_info", liveInfo);
                            intent.putExtra("userInfo", String.valueOf(AppPreferences.getInstance().getUserId()));
                            intent.putExtra("user_sig", userSig);
                            // Seconds the live has been running: the current time in milliseconds
                            // divided by 1000 to get seconds, compared with the live's start time.
                            intent.putExtra("live_start_time", DateUtils.diffSeconds(new Date().getTime() / 1000, liveInfo.getStartTime()));
                            startActivity(intent);
                        }
                    }, 100);
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("权限", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRefreshing = false;
                // The list is cleared before each load-more, so it holds only the new page and
                // showResult appends just that page.
                liveTypeList.clear();
                pageNum++;
                showLoading();
                presenter.requestSearchCourses(mainTagInfo.getKeyWord(), mainTagInfo.getLiveStatus(),pageNum, lastTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefreshing = true;
                pageNum = 1;
                // A refresh starts over from page 1 with lastTime 0.
                lastTime = 0;
                liveTypeList.clear();
                showLoading();
                presenter.requestSearchCourses(mainTagInfo.getKeyWord(), mainTagInfo.getLiveStatus(),pageNum, lastTime);
            }

        });

        initRecyclerView();
        isRefreshing = true;
        showLoading();
        // The first load is treated as a refresh, so its results replace whatever the adapter
        // already holds.
        presenter.requestSearchCourses(mainTagInfo.getKeyWord(),mainTagInfo.getLiveStatus(),pageNum, lastTime);
    }

    @Override
    public void initViews(View view) {
        liveTypeList = new ArrayList<>();
        // The presenter is created here because initData uses it for every search request.
        addPresenter(presenter = new SearchRequest(this));
        // Without arguments, mainTagInfo stays null.
        if(this.getArguments()!=null)
            mainTagInfo = (MainTagInfo)com.blankj.utilcode.util.GsonUtils.fromJson(this.getArguments().getString("classify"),MainTagInfo.class);
        // The search box belongs to the host activity, whose layout must contain search_second_et.
        searchEditText = (SearchEditText)getActivity().findViewById(R.id.search_second_et);
        searchEditText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_function_second;
    }

    /**
     * Ends loading and merges liveTypeList into the adapter. On refresh, an empty result becomes a
     * single type-2 entry; the adapter data is replaced and the no-more-data state is reset. On
     * load-more, an empty page steps pageNum back, so after an empty page 3 the next load-more
     * asks for page 3 again.
     */
    void showResult() {
        dismissLoading();
        if (isRefreshing){//刷新开始
            if(liveTypeList.size()==0){
                LiveTypeInfo liveTypeInfo = new LiveTypeInfo();
                liveTypeInfo.setType(2);
                liveTypeList.add(liveTypeInfo);
            }
            //刷新结束
            liveListAdapter.getData().clear();
            liveListAdapter.addData(liveTypeList);
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }else{
            //没有更多的时候pageNum--
            if(liveTypeList.size()==0){
                pageNum--;
            }
            //加载更多
            liveListAdapter.addData(liveTypeList);
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Because of this annotation, EasyPermissions calls the method again once every permission
     * requested under code 124 is granted, so getUserSig then runs without another tap.
     */
    @AfterPermissionGranted(124)
    public void cameraPermissionsTask() {
        if (hasCameraPermissions()) {
            presenter.getUserSig();
        } else {
            EasyPermissions.requestPermissions(this, this.getString(R.string.record_perm_rationale),
                    124, PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When the user has chosen not to be asked again for some permission, only the system
        // settings screen can grant it. Otherwise a toast explains that the live room cannot be
        // entered.
        if (EasyPermissions.somePermissionPermanentlyDenied(this.getActivity(), perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this.getActivity());
            builder.setTitle("允许权限");
            builder.setRationale("没有该权限，此应用程序部分功能可能无法正常工作。打开应用设置界面以修改应用权限");
            builder.setPositiveButton("去设置");
            builder.setNegativeButton("取消");
            builder.setRequestCode(124);
            AppSettingsDialog dialog = builder.build();
            dialog.show();
        } else {
            ToastUtils.showShort("没有摄像头和麦克风权限，无法进入直播间！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from an activity with request code 16061 triggers a new signature request, with
        // no fresh permission check.
        if (requestCode == 16061) {
            presenter.getUserSig();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clearCallback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which dispatches it to onPermissionsGranted,
        // onPermissionsDenied and the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }
}
