/*
 * Checkout page for one video, received as the videoInfo extra, paid either through WeChat
 * (payType 1) or from the balance (payType 3). initData loads the user header, reads the video and
 * registers the OrderPresenter and the event bus. initListeners then fills the video card, so it
 * depends on initData having run. Submit sends presenter.createOrder, and onRequestSuccess either
 * finishes with RESULT_OK or, for WeChat, hands a PayReq to the WeChat SDK. onEvent then finishes
 * the page on code 2.
 */
package com.garritia.rml.ui.activity.order;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundTextView;
import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.order.WXInfo;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.rclayout.RCImageView;
import com.garritia.rml.view.roundedimage.RoundedImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Description: 订单
 */

public class OrderActivity extends BaseActivity {

    @BindView(R.id.order_avatar)
    RoundedImageView order_avatar;
    @BindView(R.id.order_title)
    TextView order_title;
    @BindView(R.id.order_img)
    RCImageView order_img;
    @BindView(R.id.order_video_title)
    TextView order_video_title;
    @BindView(R.id.order_video_author)
    TextView order_video_author;
    @BindView(R.id.order_wx_ll)
    LinearLayout order_wx_ll;
    @BindView(R.id.order_wx_img)
    ImageView order_wx_img;
    @BindView(R.id.order_balance_ll)
    LinearLayout order_balance_ll;
    @BindView(R.id.order_balance_img)
    ImageView order_balance_img;
    @BindView(R.id.order_amount)
    TextView order_amount;
    @BindView(R.id.order_sub)
    RoundTextView order_sub;
    @BindView(R.id.order_video_ll)
    LinearLayout order_video_ll;

    /**
     * Created in initViews and reused by startWxPay for each payment.
     */
    IWXAPI wxApi;
    /**
     * Starts as WeChat; only the two option rows change it, and onRequestSuccess branches on it.
     */
    private int payType=1;//1为微信支付 3为rml余额支付

    private VideoInfo video;
    private OrderPresenter presenter;


    /**
     * The activity itself listens to these four views, and onClick dispatches on view id.
     */
    private void bindClickListeners() {
        order_wx_ll.setOnClickListener(this);
        order_balance_ll.setOnClickListener(this);
        order_sub.setOnClickListener(this);
        order_video_ll.setOnClickListener(this);
    }

    private void startWxPay(WXInfo info){
        // Registers the app id before each send; every PayReq field except appId is copied from
        // the server's WXInfo. sendReq only hands the request over, so no payment result comes
        // back here.
        wxApi.registerApp(AppConstants.wxAppId);
        PayReq req = new PayReq();
        req.appId = AppConstants.wxAppId;
        req.partnerId=info.getPartnerId();
        req.prepayId = info.getPrepayId(); // 预支付订单
        req.packageValue = info.getPackages();
        req.nonceStr = info.getNonceStr();//随机串，防重发
        req.timeStamp = info.getTimeStamp();// 时间戳，防重发
        req.sign = info.getPaySign();// 商家根据微信开放平台文档对数据做的签名
        wxApi.sendReq(req);
    }

    @Override
    public void initViews() {
        wxApi = WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.activity_order);
    }

    @Override
    public void initListeners() {
        // Without a videoInfo extra the card keeps its layout defaults and submit does nothing.
        if (video != null) {
            int screenWidth = ScreenUtils.getScreenWidth();
            // The cover size follows screen width: a 1080 px wide screen gives 450 by 270 px.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(screenWidth / 2 - 90, screenWidth / 4);
            order_img.setLayoutParams(param);
            ImageLoader.loadImageWithDefault(order_img, video.getCover());
            order_video_title.setText(video.getTitle());
            order_video_author.setText("作者: "+ video.getNickname());
            order_amount.setText("¥ "+ video.getAccuratePrice());
        }
        bindClickListeners();
    }


    @Override
    public void initData() {
        initTitleBar(R.id.title_bar,R.mipmap.back_icon,R.string.reword_video_buy,0);
        // Paired with the unregister in onDestroy; onEvent only fires while registered.
        eventBus.register(this);
        User user = AppPreferences.getInstance().getCurrentUser();
        if (user!=null){
            ImageLoader.loadImageWithDefault(order_avatar, user.getHeadimgurl());
            order_title.setText(user.getNickname());
        }
        // Null when the extra is absent; initListeners and onClick both check for that.
        video = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
        presenter = new OrderPresenter(this);
        addPresenter(presenter);
    }

    @Override
    protected void onRequestError(int requestCode, Object result, String message, String errorMsg) {
        super.onRequestError(requestCode,result,message,errorMsg);
        switch (requestCode){
            case R.id.post_create_order:
                // A createOrder failure only shows a toast, and the page stays open so the user
                // can retry.
                Toast.makeText(this,"支付失败",Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object result, String message) {
        super.onRequestSuccess(requestCode, result, message);
        switch (requestCode){
            case R.id.post_create_order:
                // A plain success string is handled as a completed payment; any other result is
                // cast to WXInfo.
                if (result.equals("success")){
                    ToastUtils.showShort("支付成功");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    WXInfo info = (WXInfo) result;
                    if (payType == 1) {
                        // A non-null alert message from the server stops the payment and is only
                        // shown.
                        if(info.getAlertMessage() != null) {
                            ToastUtils.showShort(info.getAlertMessage());
                        }else{
                             startWxPay(info);
                        }
                    } else {
                        if (info.getAlertMessage() != null){
                            ToastUtils.showShort(info.getAlertMessage());
                        }else{
                            // For balance payment, a WXInfo without an alert counts as paid, so
                            // the page finishes with RESULT_OK at once.
                            ToastUtils.showShort("支付成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }
                }
                break;
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            //返回
            case R.id.back_img:
                finish();
                break;
            case R.id.order_wx_ll://微信
                // The chosen row's check image is visible and the other is INVISIBLE, which keeps
                // its space in the layout.
                payType = 1;
                order_wx_img.setVisibility(View.VISIBLE);
                order_balance_img.setVisibility(View.INVISIBLE);
                break;
            case R.id.order_sub://支付
                if (video != null) {
                    // Sends the chosen payType, the video id twice and its price; with no video
                    // the tap is ignored.
                    presenter.createOrder(payType, video.getId(), 1, video.getPrice(), video.getId());
                }
                break;
            case R.id.order_balance_ll://余额支付
                payType =3;
                order_wx_img.setVisibility(View.INVISIBLE);
                order_balance_img.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onEvent(final ResultInfo result) {
        super.onEvent(result);
        // Switches to the UI thread, because the handler shows toasts and finishes the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (result.getCode()){
                    // Code 4 is ignored; 2 finishes with RESULT_OK, and 3 shows a failure toast
                    // and leaves the page open.
                    case 4:
                        break;

                    case 2:
                        ToastUtils.showShort("支付成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK,intent);
                        finish();
                        break;

                    case 3:
                        ToastUtils.showShort("支付失败");
                        break;

                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes without setting a result; any other key returns false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;

        }

        return false;

    }


}
