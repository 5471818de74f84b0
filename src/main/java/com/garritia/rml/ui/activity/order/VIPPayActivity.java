/*
 * Payment page with three cases picked by the from extra. A value of 1 buys a course and 2 buys
 * one episode from the videoInfo extra; any other value pays the payamount extra, with price and
 * validity filled from the system config. initData reads the extras, user and presenter and
 * registers the event bus, and initListeners then fills the page. Every createOrder here passes
 * pay type 1, and a WXInfo with no alert goes to startWxPay. onEvent code 2 reloads the user, and
 * the get_author_account reply saves it and finishes with 101. Back, the back key and a failed
 * config load finish with 102.
 */
package com.garritia.rml.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.drarotor.library.app.ClickUtils;
import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.config.SystemConfigList;
import com.garritia.rml.bean.order.WXInfo;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.utils.AppHelper;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.view.roundedimage.RoundedImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Description: VIP支付金额页面
 */

public class VIPPayActivity extends BaseActivity {

    IWXAPI wxApi;
    @BindView(R.id.order_avatar)
    RoundedImageView order_avatar;
    @BindView(R.id.order_phone)
    TextView order_phone;
    @BindView(R.id.order_title)
    TextView order_title;
    @BindView(R.id.vip_expire_title)
    TextView vip_expire_title;
    @BindView(R.id.vip_expire_date)
    TextView vip_expire_date;
    @BindView(R.id.order_amount)
    TextView order_amount;
    @BindView(R.id.pay_vip_text)
    TextView pay_vip_text;
    @BindView(R.id.pay_vip_tip_title)
    TextView pay_vip_tip_title;
    @BindView(R.id.pay_vip_tip)
    TextView pay_vip_tip;
    @BindView(R.id.buy_tip_text)
    TextView buy_tip_text;

    private OrderPresenter presenter;
    /**
     * 0 unless the caller passes from; only 1 and 2 have their own branches.
     */
    private int from = 0;

    private VideoInfo video;
    /**
     * In the video cases this is the parsed accurate price; in the third case it is divided by 100
     * for display. A value of 0 means no price yet and blocks payment.
     */
    private double payAmount;
    /**
     * Only read from the intent and passed back with the 101 result.
     */
    private boolean isAudio = false;

    /**
     * Read in initData and replaced by the User from the get_author_account reply.
     */
    User user;


    /*
    * 添加点击
    * */
    private void bindClickListeners() {
        pay_vip_text.setOnClickListener(this);

    }
    private void startWxPay(WXInfo info){
        // Every PayReq field except appId comes from the server's WXInfo; sendReq only hands it
        // over, and this page reacts to the outcome in onEvent.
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
        setContentView(R.layout.activity_pay_vip);
    }

    @Override
    public void initListeners() {
        // With no current user the login page opens and this page finishes, but the rest of the
        // method still runs.
        if (user != null) {
            ImageLoader.loadImageWithPlaceholder(order_avatar, user.getHeadimgurl(),R.mipmap.default_avatar);
            order_title.setText(user.getNickname());
            if (!TextUtils.isEmpty(user.getPhoneNumber())){
                order_phone.setText(user.getPhoneNumber());
            }
        }else{
            Intent intent = new Intent(VIPPayActivity.this,WXLoginActivity.class);
            startActivity(intent);
            finish();
        }

        if (from == 1|| from == 2){
            // If video is null nothing is set and payAmount stays 0, so a pay tap only shows the
            // data error toast.
            if(video != null) {
                vip_expire_title.setText(video.getTitle());
                vip_expire_date.setText("有效期至：终身");
                // For example, an accurate price of "12.5" gives payAmount 12.5 and the text
                // 12.5元.
                payAmount=Double.parseDouble(video.getAccuratePrice());
                order_amount.setText(video.getAccuratePrice()+"元");
                pay_vip_tip_title.setText("购买须知:");
                pay_vip_tip.setText("本产品为虚拟内容服务，一经购买成功，不可退款敬请理解。");
                pay_vip_text.setText("确定购买");
            }

        }else {
            pay_vip_text.setText("确定开通");
            vip_expire_title.setText(this.getResources().getString(R.string.vip_expire_title));
            // The amount and expiry text come from the config reply handled in onRequestSuccess.
            presenter.loadVipPriceInfo();
        }
        bindClickListeners();
    }

    @Override
    public void initData() {
        from=getIntent().getIntExtra("from",0);
        if (from == 1){
            initTitleBar(R.id.title_bar,R.mipmap.back_icon,R.string.vip_pay,0);
            video = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
            buy_tip_text.setText("购买课程:");
        }else if (from == 2) {
            initTitleBar(R.id.title_bar,R.mipmap.back_icon,R.string.vip_pay,0);
            video = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
            buy_tip_text.setText("购买本集:");
        }else{
            initTitleBar(R.id.title_bar,R.mipmap.back_icon,R.string.paying_reward,0);
            // Used as given; onRequestSuccess divides it by 100 for display, the same as the
            // config price.
            payAmount=getIntent().getDoubleExtra("payamount",0);
        }


        isAudio = getIntent().getBooleanExtra("isAudio",false);
        eventBus.register(this);
        presenter= new OrderPresenter(this);
        addPresenter(presenter);

        user=AppPreferences.getInstance().getCurrentUser();

    }

    @Override
    protected void onRequestError(int requestCode, Object result, String message, String errorMsg) {
        super.onRequestError(requestCode,result,message,errorMsg);
        switch (requestCode){
            case R.id.post_create_order:
                Toast.makeText(this,"支付失败",Toast.LENGTH_SHORT).show();
                break;
            case R.id.get_system_config:
                ToastUtils.showShort(errorMsg);
                // Without the config there is no price, so the page closes with 102, the same code
                // as back.
                setResult(102, new Intent());
                finish();
                break;
            case R.id.get_author_account:
                ToastUtils.showShort(errorMsg);
                break;

        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object result, String message) {
        super.onRequestSuccess(requestCode, result, message);
        switch (requestCode){
            case R.id.post_create_order:
                WXInfo info = (WXInfo) result;
                if(info.getAlertMessage() != null) {
                    ToastUtils.showShort(info.getAlertMessage());
                }else{
                    startWxPay(info);
                }
                break;
            case R.id.get_system_config:
                SystemConfigList systemConfigList = (SystemConfigList) result;
                if (systemConfigList != null && systemConfigList.getSystemConfigList() != null) {
                    for (int i = 0; i < systemConfigList.getSystemConfigList().size(); i++) {
                        // Entries are matched by program name: notes_to_buy fills the notice, and
                        // vip_price_time fills the price and expiry.
                        if (systemConfigList.getSystemConfigList().get(i).getProgram().equals("notes_to_buy")) {
                            String buyTip = systemConfigList.getSystemConfigList().get(i).getProgramValue();
                            pay_vip_tip_title.setText("VIP权益:");
                            pay_vip_tip.setText(buyTip);
                        } else if(systemConfigList.getSystemConfigList().get(i).getProgram().equals("vip_price_time")) {
                            String tip =systemConfigList.getSystemConfigList().get(i).getProgramValue();
                            if (!TextUtils.isEmpty(tip)){
                                // Split on a colon into a price and a day count, e.g. "1990:365"
                                // gives 1990 and 365. The price is used only when no payamount
                                // extra came in.
                                String[] amount = tip.split(":");
                                if (payAmount ==0){
                                    payAmount =Double.parseDouble(amount[0]);
                                }
                                // With payAmount 1990 this shows the trimmed form of 19.9 followed
                                // by 元.
                                order_amount.setText(AppHelper.formatTrimmedDecimal(payAmount/100) + "元");
                                // VIP users get the day count offset from getVipEndTime via
                                // formatTimestampOffsetDays; others go through
                                // formatDateAfterDays.
                                if (user.isVip()){
                                    vip_expire_date.setText("有效期至  " + DateUtils.formatTimestampOffsetDays(user.getVipEndTime(), Integer.parseInt(amount[1])));
                                }else {
                                    vip_expire_date.setText("有效期至  " + DateUtils.formatDateAfterDays(Integer.parseInt(amount[1])));
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.get_author_account:
                dismissLoading();
                user = (User) result;
                // The returned User replaces the stored current user, and the page finishes with
                // 101 plus the isAudio flag.
                if (user != null) {
                    AppPreferences.getInstance().setCurrentUser(user);
                    ToastUtils.showShort("支付成功");
                    Intent intent = new Intent();
                    intent.putExtra("isAudio",isAudio);
                    setResult(101, intent);
                    finish();
                }else{
                    ToastUtils.showShort(message);
                }
                break;
        }
    }
    @Override
    public void onClick(View v) {
        // Clicks are dropped while ClickUtils.isNetworkRequestBlocked returns true; this onClick
        // never calls super.onClick.
        if (ClickUtils.isNetworkRequestBlocked(this)) {
            return;
        }

        switch (v.getId()) {
            case R.id.back_img:
                setResult(102, new Intent());
                finish();
                break;
            case R.id.pay_vip_text:

                if (payAmount>0){
                    if (from == 1){
                        // Multiplied by 100 and truncated to int, e.g. 12.5 gives 1250. The third
                        // argument is 3 for a course and 1 for an episode.
                        int fee= new Double(Double.valueOf(payAmount) *100).intValue();
                        presenter.createOrder(1, video.getId(), 3, fee,0);
                    }else if (from == 2){
                        int fee= new Double(Double.valueOf(payAmount) *100).intValue();
                        presenter.createOrder(1, video.getId(), 1, fee,video.getId());
                    }else {
                        // payAmount is passed unscaled here, because the config value it came from
                        // is divided by 100 only for display.
                        presenter.createOrder(1, (int) AppPreferences.getInstance().getUserId(), 2, payAmount,0);
                    }
                }else {
                    ToastUtils.showShort("数据异常 请退出重新进入页面加载");
                }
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
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (result.getCode()){
                    case 4:
                        break;

                    case 2:
                          // Success does not finish here; the user is reloaded first, and the
                          // get_author_account branch closes the page.
                          presenter.loadUserInfo();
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

        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key finishes with 102 like the back button; other keys return false without
            // calling super.
            setResult(102, new Intent());
            finish();
            return true;

        }

        return false;

    }


}
