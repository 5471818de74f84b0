/*
 * Builds one tab of the home feed: a RecyclerView of mixed rows (banner, tag row, live card,
 * course groups and course rows, an empty placeholder) inside a SmartRefreshLayout, parsed from a
 * JSON tag passed in as the "classify" argument. On the "推荐" tab the page is assembled by a chain
 * of FeedRequest calls whose results arrive in onRequestSuccess or onRequestError; each step
 * appends rows to the staging list items and starts the next request. The last step is either a
 * single course list or several parallel Retrofit calls for the child tags, merged in tag order.
 * Every chain ends in refreshList, which either replaces the adapter data (pull to refresh) or
 * appends to it (load more). Tapping a live card re-checks the live room, asks for camera and
 * audio permissions, and then opens a screen chosen by the room's status.
 */
package com.garritia.rml.ui.fragment.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.drarotor.library.app.ClickUtils;
import com.drarotor.library.app.cache.DiskCache;
import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.network.RetrofitManager;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.RmlApiService;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.BaseInfo;
import com.garritia.rml.bean.live.LiveInfo;
import com.garritia.rml.bean.main.BaseBannerInfo;
import com.garritia.rml.bean.main.BaseMainCourseInfo;
import com.garritia.rml.bean.main.MainCourseInfo;
import com.garritia.rml.bean.main.MainTagInfo;
import com.garritia.rml.bean.main.MainTypeInfo;
import com.garritia.rml.callback.ItemBindListener;
import com.garritia.rml.callback.ItemClickListener;
import com.garritia.rml.main.adapter.MainTypeAdapter;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.live.LiveHostActivity;
import com.garritia.rml.ui.activity.live.LiveMemberActivity;
import com.garritia.rml.ui.activity.live.PushLiveActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.activity.search.SearchNewActivity;
import com.garritia.rml.ui.activity.search.SearchNewSecondActivity;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.ui.fragment.main.feed.FeedRequest;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.view.ExpandAnimator;
import com.garritia.rml.view.dialog.NoticeDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives FeedRequest results by request id through the BaseFragment callbacks, and
 * EasyPermissions results through PermissionCallbacks.
 */
public class MainListFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Checked together: hasCameraPermissions is true only when all four are granted, and all four
     * are requested together under code 124.
     */
    private static final String[] cameraPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private MainTypeAdapter adapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent with each tag feed request; it is raised by load more and lowered
     * again in refreshList when that page comes back empty.
     */
    private int pageNum = 1;
    /**
     * Paging cursor taken from the last course list response and sent with later requests; pull to
     * refresh resets it to 0.
     */
    private long pageTime = 0;
    /**
     * Set in initViews when the tag name is "推荐"; it picks the chained multi-section load over the
     * single paged tag feed, and turns load more off.
     */
    private boolean isRecommend = false;
    private MainTagInfo mainTagInfo;
    /**
     * Set to 0 before every request that sends it.
     */
    private int pageOffset;
    /**
     * Set in initViews to 8 on the recommend tab and 15 on the others; it is passed only to
     * requestTagFeedList.
     */
    private int pageSize;
    /**
     * Child tags of the recommend tag, in server order; it stays null when there are none or on
     * other tabs. Index 0 feeds the type 3 section, and the rest are loaded by loadCourses.
     */
    private List<MainTagInfo> tagInfos;
    /**
     * Staging list of rows built by the current request chain; onRefresh and onLoadMore clear it
     * before starting, and refreshList copies it into the adapter.
     */
    private ArrayList<MainTypeInfo> items;
    /**
     * Results of the parallel child-tag requests keyed by position in loadCourses' list; a value
     * is a course list, an empty list when the server sent none, or null when the request failed.
     */
    private Map<Integer, Object> pendingResults;
    private ItemClickListener scrollListener;
    /**
     * Filled with 1 to 4 in initData and attached to each type 2 row.
     */
    private List<Integer> tagIds;
    private FeedRequest presenter;
    /**
     * Live room from the last tapped card, replaced by the fresh copy from loadLiveInfo; the
     * delayed Runnable in onRequestSuccess reads it when it runs.
     */
    private LiveInfo liveInfo;
    /**
     * True for a first load or pull to refresh, false for load more; refreshList uses it to choose
     * between replacing and appending.
     */
    private boolean isRefreshing;
    /**
     * Set once refreshLiveCard has found or inserted a type 6 row, and cleared when the server
     * returns no live rooms.
     */
    boolean hasLiveCard = false;

    /**
     * EasyPermissions.hasPermissions is true only when every entry of cameraPermissions is
     * granted.
     */
    private boolean hasCameraPermissions() {
        return EasyPermissions.hasPermissions(getActivity(), cameraPermissions);
    }

    /**
     * The adapter starts with no data; rows reach it only through refreshList or the live-card
     * edits in loadLiveInfo. One listener sends every row click here, and the switch on the view
     * id picks the target screen.
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data.
        adapter = new MainTypeAdapter(null, getActivity());
        recycler_view.setAdapter(adapter);
        adapter.setItemClickListener(new ItemBindListener() {
            @Override
            public void onItemBind(View view, int position, Object data) {
                // Returns early when ClickUtils.isFastLongClick reports true, so such a tap opens
                // nothing.
                if (ClickUtils.isFastLongClick()) {
                    return;
                }
                switch (view.getId()) {
                    // The tag object bound to the row is passed on as "mainTagInfo" with type 2,
                    // the same as a tag header tap below.
                    case R.id.free_more_container://更多课程
                        MainTagInfo more_tag = (MainTagInfo) data;
                        Intent intent = new Intent(getActivity(), SearchNewActivity.class);
                        intent.putExtra("KeyWord", "");
                        intent.putExtra("type",2);
                        intent.putExtra("mainTagInfo",more_tag);
                        startActivity(intent);
                        break;
                    case R.id.collection://热门达人更多
                        Intent intent1 = new Intent(getActivity(), SearchNewSecondActivity.class);
                        intent1.putExtra("KeyWord", "");
                        startActivity(intent1);
                        break;
                    case R.id.item_layout://课程点击
                        MainCourseInfo courseInfo = (MainCourseInfo) data;
                        Intent intent2 = new Intent(getActivity(), VideoDetailActivity.class);
                        intent2.putExtra("courseId", courseInfo.getId());
                        startActivity(intent2);
                        break;
                    case R.id.news://话题更多
                        Intent intent3 = new Intent(getActivity(),
                                SearchNewActivity.class);
                        intent3.putExtra("tabtype",0);
                        intent3.putExtra("type", 1);
                        intent3.putExtra("KeyWord", "");
                        startActivity(intent3);
                        break;
                    // Opens the same search screen as the "more courses" case, with type 2 and the
                    // tapped tag.
                    case R.id.header_layout://话题点击
                        MainTagInfo mainTagInfo = (MainTagInfo) data;
                        Intent intent4 = new Intent(getActivity(), SearchNewActivity.class);
                        intent4.putExtra("KeyWord", "");
                        intent4.putExtra("type",2);
                        intent4.putExtra("mainTagInfo",mainTagInfo);
                        startActivity(intent4);
                        break;
                    // The "more" links differ only in tabtype: 0 for topics, 1 here, and 3 for
                    // live.
                    case R.id.person://名家更多
                        Intent intent5 = new Intent(getActivity(),
                                SearchNewActivity.class);
                        intent5.putExtra("tabtype",1);
                        intent5.putExtra("type", 1);
                        intent5.putExtra("KeyWord", "");
                        startActivity(intent5);
                        break;
                    // A live card tap is stored in the liveInfo field first, because the
                    // permission and user-sig steps that follow read the field, not this local
                    // value.
                    case R.id.container://不同状态的面授跳入的面板不同
                        liveInfo = (LiveInfo) data;
                        if (liveInfo != null) {
                            // A user who is not logged in is sent to WeChat login, and the live
                            // check is not run.
                            if(AppPreferences.getInstance().getCurrentUser()==null){
                                Intent login_intent = new Intent(getActivity(), WXLoginActivity.class);
                                startActivity(login_intent);
                            }else {
                                // Type 0 asks the server for this one room again, so a stale card
                                // cannot open an ended or invalid room.
                                loadLiveInfo(liveInfo.getId(),0);
                            }
                        }
                        break;
                    // Both the live header link and the live card's footer open the live tab
                    // (tabtype 3).
                    case R.id.live://面课更多
                    case R.id.live_more_container:
                        Intent intent6 = new Intent(getActivity(),
                                SearchNewActivity.class);
                        intent6.putExtra("tabtype",3);
                        intent6.putExtra("type", 1);
                        intent6.putExtra("KeyWord", "");
                        startActivity(intent6);
                        break;
                }
            }
        });
    }

    /**
     * The tag is passed as a JSON string under "classify", and initViews parses it back into
     * mainTagInfo.
     */
    public static MainListFragment newInstance(String classify) {
        MainListFragment mainListFragment = new MainListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classify",classify);
        mainListFragment.setArguments(bundle);
        return mainListFragment;
    }

    /**
     * 加载直播列表检测直播是否失效
     */
    private void loadLiveInfo(int liveId,int type) {
        // Type 1 asks for the first 4 rooms with status "0,1" to rebuild the live card; any other
        // type asks for the room with liveId. Both send the current user id as currentAuthorId.
        Map<String, Object> map = new HashMap<String, Object>();
        if(type!=1){
            map.put("liveId", ""+liveId);
            map.put("pageNum", "1");
        }else {
            map.put("status", "0,1");
            map.put("pageNum", "1");
            map.put("pageTime", "0");
            map.put("pageSize", "4");
        }
        map.put("currentAuthorId", AppPreferences.getInstance().getUserId() + "");
        RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost())
                .create(RmlApiService.class)
                .getLiveList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InfoResult<BaseInfo>>() {
                    @Override
                    public void accept(final InfoResult<BaseInfo> infoResult) throws Exception {
                        // A non-empty live list means success for both types; an empty or null
                        // list is handled in the else branch below.
                        BaseInfo liveListInfos = infoResult.getData();
                        if(liveListInfos.getLiveList()!=null&&liveListInfos.getLiveList().size()>0) {
                            // Card refresh: first update the existing type 6 row in place, and
                            // only when none exists insert a new one.
                            if(type==1) {
                                // Uses the same index in items and in the adapter. They hold the
                                // same rows in the same order because this runs only on the
                                // recommend tab, where load more is off and refreshList replaces
                                // the adapter data with items.
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getItemType() == 6) {
                                        items.get(i).setLiveInfos(liveListInfos.getLiveList());
                                        adapter.notifyItemChanged(i);
                                        hasLiveCard=true;
                                        break;
                                    }
                                }
                                // For example, rows [banner(1), tags(2), courses(3)] become
                                // [banner, tags, live(6), courses]. If there is no type 2 row,
                                // nothing is inserted.
                                if(!hasLiveCard){
                                    MainTypeInfo liveInfo=new MainTypeInfo();
                                    liveInfo.setType(6);
                                    liveInfo.setLiveInfos(liveListInfos.getLiveList());
                                    for(int i=0;i<items.size();i++){
                                        if(items.get(i).getItemType()==2){
                                            // The row is inserted into both lists so that the
                                            // shared indexes above stay aligned.
                                            items.add(i+1,liveInfo);
                                            adapter.getData().add(i + 1, liveInfo);
                                            adapter.notifyItemInserted(i + 1);
                                            break;
                                        }
                                    }
                                }
                                return;
                            }else {
                                // The fresh server copy replaces the tapped card's data before the
                                // permission step and the status checks that follow.
                                liveInfo = liveListInfos.getLiveList().get(0);
                                cameraPermissionsTask();
                            }
                        }else {
                            // An empty list on a card refresh removes the live card row.
                            if(type==1){
                                hasLiveCard=false;
                                for(int i=0;i<items.size();i++){
                                    if(items.get(i).getItemType()==6){
                                        // Removed from items and from the adapter at the same
                                        // index. The range notify rebinds the rows after it, and
                                        // is skipped when the removed row was the last one.
                                        items.remove(i);
                                        adapter.notifyItemRemoved(i);
                                        adapter.getData().remove(i);
                                        if (i != adapter.getData().size()) {
                                            adapter.notifyItemRangeChanged(i, adapter.getData().size() - i);
                                        }
                                        break;
                                    }
                                }
                            }else {
                                ToastUtils.showShort("此直播间已失效 从刷新列表");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Any failure of this request, for either type, shows the same "room is
                        // invalid" toast and changes no rows.
                        ToastUtils.showShort("此直播间已失效 从刷新列表");
                    }
                });
    }

    /**
     * 按除第一个以外的二级标签分别加载课程，全部返回后按标签顺序加入列表
     */
    private void loadCourses(List<MainTagInfo> tags) {
        // Works on a copy so that removing the first tag does not change tagInfos.
        List<MainTagInfo> infos = new ArrayList<>();
        infos.addAll(tags);
        if(infos.size()>0){
            // The first child tag is already shown as the type 3 section, so only the remaining
            // tags are fetched.
            infos.remove(0);
            // With a single child tag there is nothing more to load, so the list is shown at once.
            // With an empty tag list nothing is requested and this method does not call
            // refreshList.
            if (infos.isEmpty()) {
                refreshList();
                return;
            }
            // Cleared so that the completion count in addCoursesIfComplete counts only this
            // round's responses.
            pendingResults.clear();
            for (int i = 0; i < infos.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("firstCategoryId", "" + infos.get(i).getId());
                map.put("pageNum", "" + 1);
                map.put("authorId", "" + AppPreferences.getInstance().getUserId());
                map.put("pageSize", "4");
                // Each response is keyed by its request's index, because the responses may arrive
                // in any order.
                final int position=i;
                RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost())
                        .create(RmlApiService.class)
                        .getCourseList(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<InfoResult<BaseMainCourseInfo>>() {
                            @Override
                            public void accept(final InfoResult<BaseMainCourseInfo> infoResult) throws Exception {
                                BaseMainCourseInfo courseInfos=infoResult.getData();
                                if(courseInfos.getCourseList()!=null){
                                    pendingResults.put(position,courseInfos.getCourseList());
                                }else {
                                    // A missing course list is stored as an empty list rather than
                                    // skipped, so that it still counts toward completion.
                                    List<MainCourseInfo> mainCourseInfos=new ArrayList<>();
                                    pendingResults.put(position,mainCourseInfos);
                                }
                                addCoursesIfComplete(infos);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                // A failure stores null under its index, which still adds a key.
                                // This lets the round finish even when a request fails, and that
                                // tag adds no rows.
                                pendingResults.put(position, null);
                                addCoursesIfComplete(infos);
                            }
                        });
            }
        }
    }

    /**
     * Runs after each response and does nothing until every index has a value. Then it appends
     * type 4 rows in tag order and shows the list.
     */
    private void addCoursesIfComplete(List<MainTagInfo> infos) {
        // Example: with infos [B, C], if C answers first, pendingResults is {1}, its size 1 is not
        // 2, and nothing happens; when B answers, the size is 2 and both groups are added with B
        // first.
        if (pendingResults.size() == infos.size()) {
            // A HashMap gives no iteration order, so it is rebuilt in ascending key order, which
            // is the order of the tags.
            pendingResults = sortByKey(pendingResults);
            Iterator iter = pendingResults.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                List<MainCourseInfo> courseInfo = (List<MainCourseInfo>) entry.getValue();
                if(courseInfo!=null&&courseInfo.size()>0) {
                    for(int i=0;i<courseInfo.size();i++) {
                        MainTypeInfo mainTypeInfo=new MainTypeInfo();
                        mainTypeInfo.setType(4);
                        mainTypeInfo.setCourseInfo(courseInfo.get(i));
                        // The first row of a group carries its tag for the group header. The last
                        // row is flagged separately. In a one-course group the only row is marked
                        // first and never last; in three courses the middle row has both flags
                        // false.
                        if(i==0){
                            mainTypeInfo.setFirst(true);
                            // The key is the index into infos, which is the child tag list without
                            // its first entry, so it maps back to the right tag.
                            mainTypeInfo.getCourseInfo().setMainTagInfo(infos.get((Integer) entry.getKey()));
                        }else if(i==courseInfo.size()-1){
                            mainTypeInfo.setLast(true);
                        }else {
                            mainTypeInfo.setFirst(false);
                            mainTypeInfo.setLast(false);
                        }
                        items.add(mainTypeInfo);
                    }
                }
            }
            refreshList();
        }
    }

    /**
     * Returns a LinkedHashMap whose iteration follows ascending integer keys.
     */
    private Map<Integer, Object> sortByKey(Map<Integer, Object> map) {
        List<Map.Entry<Integer, Object>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<Integer, Object>>() {
            @Override
            public int compare(Map.Entry<Integer, Object> o1, Map.Entry<Integer, Object> o2) {
                // Subtraction is enough because the keys are small non-negative list indexes.
                return o1.getKey() - o2.getKey();
            }
        });
        Map<Integer, Object> result = new LinkedHashMap<>();
        for (Map.Entry<Integer, Object> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    @Override
    protected void onRequestError(int what, Object obj, String errorCode, String message) {
        // Errors keep the chain going where possible, so one failed section does not leave the
        // refresh spinning.
        super.onRequestError(what, obj, errorCode, message);
        switch (what) {
            // Whatever rows are already staged are shown.
            case R.id.get_course_list:
                refreshList();
                break;
            case R.id.get_banner:
                // Without banners, the type 2 tag row is still added and the next step,
                // requestAuthorStatusList, is started, the same as on success.
                MainTypeInfo mainTypeInfo = new MainTypeInfo();
                mainTypeInfo.setType(2);
                mainTypeInfo.setTag(tagIds);
                items.add(mainTypeInfo);
                //初次请求面授列表
                presenter.requestAuthorStatusList("0,1", pageNum, pageTime, 4);
                break;
            case R.id.get_live_list:
                // When the live step fails, the chain falls back to requestTagFeedList for the
                // first child tag.
                pageOffset = 0;
                presenter.requestTagFeedList(pageOffset, tagInfos.get(0), pageNum, pageTime, 4);
                break;
            case R.id.request_camera_permissions:
                ToastUtils.showShort(message);
                break;
            case R.id.post_generate_user_sigforlive:
                ToastUtils.showShort(message);
                break;
        }
    }


    /**
     * Continues the recommend chain by request id: banner, then the live step, then the feed or
     * course lists, then the child tags. It also handles the user-sig result for entering a live
     * room.
     */
    @Override
    protected void onRequestSuccess(int what, Object obj, String message) {
        super.onRequestSuccess(what, obj, message);
        switch (what) {
            case R.id.get_banner:
                BaseBannerInfo bannerInfos = (BaseBannerInfo) obj;
                // The banner row is added only when banners exist; the type 2 tag row that follows
                // is always added.
                if (bannerInfos.getBannerList() != null && bannerInfos.getBannerList().size() > 0) {
                    MainTypeInfo mainBannerTypeInfo = new MainTypeInfo();
                    mainBannerTypeInfo.setType(1);
                    mainBannerTypeInfo.setBannerList(bannerInfos.getBannerList());
                    items.add(mainBannerTypeInfo);
                }
                // The type 2 row comes right after the banner, so later live-card inserts can find
                // it.
                MainTypeInfo mainTypeInfo = new MainTypeInfo();
                mainTypeInfo.setType(2);
                mainTypeInfo.setTag(tagIds);
                items.add(mainTypeInfo);
                //获取面授列表
                presenter.requestAuthorStatusList("0,1", pageNum, pageTime, 4);
                break;
            case R.id.get_course_list:
                BaseMainCourseInfo courseInfos = (BaseMainCourseInfo) obj;
                if(courseInfos != null) {
                    // Saves the server's cursor for the next page request.
                    pageTime=courseInfos.getPageTime();
                    // On the recommend tab the whole course list becomes one type 3 section under
                    // the first child tag, and the other child tags are then loaded in parallel.
                    if(isRecommend){
                        //推荐二级菜单课程
                        if (courseInfos.getCourseList() != null && courseInfos.getCourseList().size() > 0) {
                            MainTypeInfo mainTypeInfoPopular = new MainTypeInfo();
                            mainTypeInfoPopular.setType(3);
                            mainTypeInfoPopular.setFreeCourseInfos(courseInfos.getCourseList());
                            mainTypeInfoPopular.setMainTagInfo(tagInfos.get(0));
                            items.add(mainTypeInfoPopular);
                        }
                        // refreshList is called later by loadCourses or addCoursesIfComplete.
                        loadCourses(tagInfos);
                    }else {
                        if (courseInfos.getCourseList() != null && courseInfos.getCourseList().size() > 0) {
                            for(int i=0;i<courseInfos.getCourseList().size();i++){
                                MainTypeInfo mainTypeInfoHot = new MainTypeInfo();
                                mainTypeInfoHot.setType(4);
                                // Rows on other tabs are flagged as not recommend and follow the
                                // same first and last rules as in addCoursesIfComplete.
                                mainTypeInfoHot.setNotRecommend(true);
                                mainTypeInfoHot.setCourseInfo(courseInfos.getCourseList().get(i));
                                if(i==0){
                                    mainTypeInfoHot.setFirst(true);
                                }else if(i==courseInfos.getCourseList().size()-1){
                                    mainTypeInfoHot.setLast(true);
                                }else {
                                    mainTypeInfoHot.setFirst(false);
                                    mainTypeInfoHot.setLast(false);
                                }
                                items.add(mainTypeInfoHot);
                            }
                        }
                        refreshList();
                    }
                }else {
                    refreshList();
                }
                break;
            case R.id.get_live_list:
                BaseInfo liveInfos = (BaseInfo) obj;
                // The type 6 live row is added only when rooms exist, so refreshLiveCard can
                // insert it later if it is missing.
                if (liveInfos.getLiveList() != null && liveInfos.getLiveList().size() > 0) {
                    MainTypeInfo mainTypeInfoLive = new MainTypeInfo();
                    mainTypeInfoLive.setType(6);
                    mainTypeInfoLive.setLiveInfos(liveInfos.getLiveList());
                    items.add(mainTypeInfoLive);
                }
                //初次请求热门推荐
                pageOffset = 0;
                // With no child tags there is no feed to ask for, so the staged rows are shown.
                if (tagInfos == null) {
                    refreshList();
                    break;
                }
                // Asks for the feed of the first child tag, 4 items, which arrives under
                // get_course_list.
                presenter.requestFeedList(pageOffset, tagInfos.get(0).getId(), 0, pageNum, pageTime, 4);
                break;
            case R.id.post_generate_user_sigforlive:
                // The result is a user-sig string that is passed to the live screens.
                final String userInfo = (String) obj;
                if (liveInfo != null) {
                    // The status check runs after a 100 ms delay. It reads the liveInfo field at
                    // that moment, not a copy.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Status 0 has not started, 2 has ended, 3 is invalid, and any other
                            // value is treated as live.
                            if (liveInfo.getStatus() == 0) {//未开播
                                //判断当前开播人 是否是此需求发布人
                                if (liveInfo.getAuthorId() == AppPreferences.getInstance().getUserId()) {
                                    Intent intent1 = new Intent(getActivity(), PushLiveActivity.class);
                                    intent1.putExtra("type", 1);
                                    intent1.putExtra("screenState", liveInfo.getScreenState());
                                    intent1.putExtra("liveId", liveInfo.getId());
                                    intent1.putExtra("coverUrl", liveInfo.getCoverUrl());
                                    intent1.putExtra("title", liveInfo.getTitle());
                                    intent1.putExtra("noticeStartTime", liveInfo.getNoticeStartTime());
                                    startActivity(intent1);
                                } else {//非本人  直播未开始
                                    // Other viewers of a room that has not started get a notice
                                    // with the planned start time instead of a screen.
                                    final NoticeDialog dialog = new NoticeDialog(getActivity(), getActivity().getResources().getString(R.string.laile_notice), "直播将在" + DateUtils.formatDateTimeMinutes(liveInfo.getNoticeStartTime()) + "开始\n请耐心等待");
                                    dialog.show();
                                    dialog.setListener(new NoticeDialog.OnCloseListener() {
                                        @Override
                                        public void onClose() {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } else if (liveInfo.getStatus() == 2) {
                                final NoticeDialog dialog = new NoticeDialog(getActivity(), getActivity().getResources().getString(R.string.laile_notice), "直播已结束，请刷新列表或观看其他直播");
                                dialog.show();
                                dialog.setListener(new NoticeDialog.OnCloseListener() {
                                    @Override
                                    public void onClose() {
                                        dialog.dismiss();
                                    }
                                });
                            } else if (liveInfo.getStatus() == 3) {
                                final NoticeDialog dialog = new NoticeDialog(getActivity(), getActivity().getResources().getString(R.string.laile_notice), "此直播间已失效 从刷新列表");
                                dialog.show();
                                dialog.setListener(new NoticeDialog.OnCloseListener() {
                                    @Override
                                    public void onClose() {
                                        dialog.dismiss();
                                    }
                                });
                            } else {//开播
                                Intent intent;
                                // The host screen opens only when the current user is an anchor
                                // and also the room's author. Everyone else opens the member
                                // screen.
                                if (AppPreferences.getInstance().getCurrentUser().getIsAnchor() == 1 && AppPreferences.getInstance().getCurrentUser().getId() == liveInfo.getAuthorId()) {
                                    intent = new Intent(getActivity(), LiveHostActivity.class);
                                    intent.putExtra("liveId", liveInfo.getId());
                                    intent.putExtra("room_id", liveInfo.getRoomId());
                                    intent.putExtra("live_from", 1);
                                } else {
                                    intent = new Intent(getActivity(), LiveMemberActivity.class);
                                }

                                intent.putExtra("live_info", liveInfo);
                                intent.putExtra("userInfo", String.valueOf(AppPreferences.getInstance().getUserId()));
                                intent.putExtra("user_sig", userInfo);
                                // The elapsed time is computed from the current time in seconds
                                // and the room's start time.
                                intent.putExtra("live_start_time", DateUtils.diffSeconds(new Date().getTime() / 1000, liveInfo.getStartTime()));
                                startActivity(intent);
                            }
                        }
                    }, 100);
                }
                break;
        }
    }

    //刷新直播列表
    public void refreshLiveCard(){
        //首页才加载直播
        if(isRecommend)
            loadLiveInfo(0,1);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        Log.d("权限","onPermissionsGranted:" + requestCode + ":" + list.size());
    }

    /**
     * EasyPermissions calls this again when a code-124 request ends with all permissions granted.
     * So the same method both asks for the permissions and continues afterwards.
     */
    @AfterPermissionGranted(124)
    public void cameraPermissionsTask() {
        // With all permissions granted it goes straight to requestAuthorData. Otherwise it asks
        // for them, and a full grant brings control back here.
        if (hasCameraPermissions()) {
            presenter.requestAuthorData();
        } else {
            //没有权限.请求权限
            EasyPermissions.requestPermissions(this, getString(R.string.camera_and_record_audio),
                    124, cameraPermissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // When some permission is permanently denied, only the system settings screen can change
        // it, so the user is offered that. Otherwise a toast explains that the live room cannot be
        // entered.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), list)) {
            new AppSettingsDialog.Builder(getActivity())
                    .setTitle("允许权限")
                    .setRationale("没有该权限，此应用程序部分功能可能无法正常工作。打开应用设置界面以修改应用权限")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .setRequestCode(124)
                    .build()
                    .show();
        }else {
            ToastUtils.showShort("没有摄像头和麦克风权限，无法进入直播间！");
        }
    }

    /**
     * Copies the staged rows into the adapter and ends the active refresh or load-more animation.
     */
    void refreshList() {
        if (isRefreshing) {
            // A refresh that produced no rows shows a single type 5 placeholder instead of an
            // empty list.
            if(items.size()==0) {
                MainTypeInfo mainEmptyTypeInfo = new MainTypeInfo();
                mainEmptyTypeInfo.setType(5);
                items.add(mainEmptyTypeInfo);
            }
            // A refresh replaces all adapter data, so rows from earlier pages are dropped.
            adapter.getData().clear();
            adapter.addData(items);
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            if(items.size()==0){
                // An empty load-more page lowers pageNum, so the next load more asks for the same
                // page again. For example, if page 3 is empty, pageNum goes back to 2, and the
                // next load more raises it to 3 again.
                --pageNum;
            }
            // Load more appends, because items holds only the new page.
            adapter.addData(items);
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * scrollListener is set only when the host is MainActivity; initData's scroll callback calls
     * it.
     */
    protected void bindActivity(Context context) {
        if (context instanceof MainActivity) {
            scrollListener = (MainActivity) context;
        }
    }

    /**
     * Asks for the author data again when the result comes back with request code 16061.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 16061:
                //从应用设置页返回后请求数据
                presenter.requestAuthorData();
                break;
        }
    }

    /**
     * Binds the host activity through the Context overload.
     */
    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bindActivity(context);
    }

    @Override
    public void initData() {
        // These four ids are attached to the type 2 tag row.
        tagIds.add(1);
        tagIds.add(2);
        tagIds.add(3);
        tagIds.add(4);

        // The back-to-top button lives in the host activity's layout, not in this fragment's view.
        ImageView back = (ImageView) getActivity().findViewById(R.id.back_to_top);
        final ExpandAnimator expandAnimator = new ExpandAnimator(back);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll is forwarded to the host activity with its dx and dy.
                scrollListener.onItemClick(recyclerView, dx, dy);
                // The button collapses when scrolling down by more than 5 and expands when
                // scrolling up by more than 5; smaller moves leave it as it is.
                if (dy > 5) {
                    expandAnimator.setCollapseRequested(true);
                }
                if (dy < -5) {
                    expandAnimator.setCollapseRequested(false);
                }
            }
        });
        // The adapter must exist before the first request, because refreshList writes to it.
        setupRecyclerView();
        // The first load counts as a refresh, so refreshList replaces the data and shows the
        // placeholder if nothing comes back.
        isRefreshing = true;
        if (isRecommend) {
            // The recommend tab is one fixed page built by the request chain, so load more is
            // turned off.
            refreshLayout.setEnableLoadMore(false);
            presenter.requestByPosition(1);
        } else {
            refreshLayout.setEnableLoadMore(true);
            //请求二级菜单list
            pageOffset = 0;
            // Other tabs load one paged feed for their own tag, using pageSize from initViews.
            presenter.requestTagFeedList(pageOffset, mainTagInfo, pageNum, pageTime, pageSize);
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Marks this as load more, so refreshList appends and calls finishLoadMore.
                isRefreshing = false;
                //清除缓存数据
                items.clear();
                // pageTime is kept, so the next page continues from the cursor of the last
                // response.
                pageNum++;
                pageOffset = 0;
                presenter.requestTagFeedList(pageOffset, mainTagInfo, pageNum, pageTime, pageSize);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefreshing = true;
                // A refresh starts over from page 1 with no cursor.
                pageNum = 1;
                pageTime = 0;
                //清除缓存数据
                items.clear();
                if (isRecommend) {
                    presenter.requestByPosition(1);
                } else {
                    //请求二级菜单list
                    pageOffset = 0;
                    presenter.requestTagFeedList(pageOffset, mainTagInfo, pageNum, pageTime, pageSize);
                }

            }
        });

    }

    /**
     * The Activity overload of onAttach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below Android M only this overload binds the host. From M upward binding is left to the
        // Context overload, so it happens once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bindActivity(activity);
        }
    }

    /**
     * Creates the collections and presenter that initData and the request callbacks use, so it
     * must run before initData. It also decides from the tag whether this is the recommend tab.
     */
    @Override
    public void initViews(View view) {
        DiskCache.getDefault(getContext());
        // Created here rather than at declaration, so every view setup starts with empty lists.
        tagIds = new ArrayList<>();
        items = new ArrayList<>();
        pendingResults = new HashMap<>();
        presenter = new FeedRequest(this);
        addPresenter(presenter);
        // Without arguments, mainTagInfo stays null, isRecommend stays false and pageSize stays 0.
        if (getArguments() != null) {
            String classify = getArguments().getString("classify");
            mainTagInfo = com.blankj.utilcode.util.GsonUtils.fromJson(classify, MainTagInfo.class);
            // Only the tag named "推荐" gets the recommend layout, and only it copies the child tags
            // into tagInfos.
            if (mainTagInfo.getName().equals("推荐")) {
                isRecommend = true;
                pageSize = 8;
                if(mainTagInfo.getMainTagInfos()!=null&&mainTagInfo.getMainTagInfos().size()>0) {
                    tagInfos = new ArrayList<>();
                    tagInfos.addAll(mainTagInfo.getMainTagInfos());
                }
            } else {
                isRecommend = false;
                // Other tabs page through their tag feed 15 items at a time.
                pageSize = 15;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rml_list;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this call, onPermissionsGranted, onPermissionsDenied and the re-run of
        // cameraPermissionsTask would never happen.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


}
