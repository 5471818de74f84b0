/*
 * Shows full-screen express ads from the ad SDK in a vertically paged list. initData creates the
 * shared adItems list, and initListeners creates the ad loader, queues loadAd for 500 ms later and
 * builds the RecyclerView. loadAd renders each returned ad and appends the successful ones to
 * adItems. Once every ad in the batch has either rendered or failed, refreshAdapter copies adItems
 * into the adapter.
 */
package com.garritia.rml.ui.activity.setting.test;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garritia.rml.R;
import com.garritia.rml.ads.AdSdkHelper;
import com.garritia.rml.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ADActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private ExpressAdAdapter adapter;
    private TTAdNative adLoader;
    /**
     * Collects every successfully rendered ad across all loads; refreshAdapter copies it into the
     * adapter, and nothing here ever clears it.
     */
    private List<AdItem> adItems;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reset at the start of each batch and compared, together with that batch's failure count,
     * against the number of ads returned.
     */
    private int loadedCount;//渲染成功的广告数量


    private void initRecyclerView(){
        // The paging layout makes each ad fill one screen and snap into place, which matches the
        // screen-sized express views requested in loadAd.
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new ExpressAdAdapter(R.layout.list_item_advert, null);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Shows whatever adItems already holds, which is empty on first setup because the first
        // load is still delayed.
        refreshAdapter();
    }

    /**
     * Requests three express ads sized to the screen and renders each one; the list is rebuilt
     * once every returned ad has finished rendering, successfully or not.
     */
    private void loadAd(){
        float expressViewWidth = ScreenUtil.getScreenWidth(this);
        float expressViewHeight = ScreenUtil.getScreenHeight(this,false);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("your_code_id")//广告位 id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                .setAdCount(3)//请求 3 条广告
                .build();
        adLoader.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed request leaves adItems and the adapter unchanged; the error message is
                // only logged and toasted.
                Log.d("ADActivity",errorMsg);
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Reset before the empty check so a new batch never counts successes from an
                // earlier one.
                loadedCount = 0;
                if (ads == null || ads.isEmpty()){
                    ToastUtils.showShort(" ad is null!");
                    return;
                }
                // Held in a one-element array because the anonymous listeners below need an
                // effectively final reference they can still increment; each batch gets its own
                // counter.
                final int[] failedCount = {0};
                //设置广告互动监听回调
                for (TTNativeExpressAd ad : ads) {
                    ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoAdStartPlay() {
                        }

                        @Override
                        public void onVideoAdPaused() {
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                        }

                        @Override
                        public void onProgressUpdate(long l, long l1) {

                        }

                        @Override
                        public void onVideoAdComplete() {

                        }

                        @Override
                        public void onVideoError(int i, int i1) {

                        }

                        @Override
                        public void onVideoLoad() {

                        }

                        @Override
                        public void onClickRetry() {
                            ToastUtils.showShort(" onClickRetry !");
                            Log.d("drawss","onClickRetry!");
                        }
                    });
                    ad.setCanInterruptVideoPlay(true);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            failedCount[0]++;
                            // The batch is done when successes plus failures equal the number of
                            // ads actually returned, which may be fewer than the three requested;
                            // for example, 2 renders and 1 failure on 3 ads gives 2 + 1 == 3 and
                            // triggers the refresh.
                            if (loadedCount + failedCount[0] == ads.size()){
                                refreshAdapter();
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            ToastUtils.showShort("渲染成功");
                            Log.d("ADActivity","渲染次数!");
                            // Ads are appended in the order their rendering finishes, not the
                            // order in which they were returned.
                            adItems.add(new AdItem(ad,-1,-1));
                            loadedCount++;
                            if (loadedCount + failedCount[0] == ads.size()){
                                refreshAdapter();
                            }
                        }
                    });
                    ad.render();
                }
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_ad_list);
    }

    @Override
    public void initListeners() {
        adLoader = AdSdkHelper.getAdManager().createAdNative(this);
        AdSdkHelper.getAdManager().requestPermissionIfNecessary(this);
        // Delays the first request by 500 ms and runs it through the main looper, so loadAd itself
        // starts on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        },500);
        initRecyclerView();
    }

    /**
     * Replaces the adapter's contents with all of adItems, so it needs adItems from initData and
     * adapter from initRecyclerView. Because adItems keeps growing, a second batch of 3 rendered
     * ads after a first batch of 3 makes the list show 6.
     */
    void refreshAdapter(){
        adapter.getData().clear();
        adapter.addData(adItems);
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.drawable.btn_back, R.string.setting_account_more, 0);
        adItems = new ArrayList<>();
    }
}
