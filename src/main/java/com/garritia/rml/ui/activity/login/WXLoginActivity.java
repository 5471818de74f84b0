/*
 * Entry login screen that offers WeChat sign-in and a link to phone-code login, both blocked until
 * the agreement box is ticked. The ticked state is saved in preferences and restored in
 * initListeners. WeChat login stores login type 1, sends an auth request through the
 * application-wide api and finishes this screen. When started with a "conflict" extra, it asks
 * whether to log in again on this device, and a cancel tries an automatic WeChat login with the
 * stored ids. That request's result goes through onLoginResult, which either shows a tip or stores
 * the user and opens MainActivity.
 */
package com.garritia.rml.ui.activity.login;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.drarotor.library.model.ApiUrls;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.user.BaseUser;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.webview.BaseWebView;
import com.garritia.rml.ui.service.websocket.BackService;
import com.garritia.rml.utils.AppHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class WXLoginActivity extends BaseActivity {

    @BindView(R.id.wx_login)
    TextView wx_login;

    @BindView(R.id.phone_login)
    TextView phone_login;

    @BindView(R.id.qq_login)
    TextView qq_login;

    @BindView(R.id.sina_login)
    TextView sina_login;

    @BindView(R.id.privacy_agreement_ll)
    LinearLayout privacy_agreement_ll;//协议控件

    @BindView(R.id.privacy_agreement)
    TextView privacy_agreement;

    @BindView(R.id.login_select_iv)
    ImageView login_select_iv;//同意选择

    private LoginRequest presenter;

    /**
     * Starts false and follows the saved preference from initListeners on.
     */
    private boolean agreed = false;//不同意协议

    @Override
    public void initViews() {
        setContentView(R.layout.activity_wx_login);
    }

    @Override
    public void initListeners() {
        wx_login.setOnClickListener(this);
        phone_login.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        sina_login.setOnClickListener(this);
        login_select_iv.setOnClickListener(this);

        // Without LinkMovementMethod the clickable spans would not get taps. The transparent
        // highlight hides the background a tap would draw.
        privacy_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        privacy_agreement.setHighlightColor(Color.TRANSPARENT);
        String allContent = "登录即表示同意《示例平台服务协议》《隐私权政策》";
        privacy_agreement.setText(buildPrivacyText(allContent), TextView.BufferType.SPANNABLE);

        if (AppPreferences.getInstance().isAgreed()){
            agreed = true;
            login_select_iv.setImageResource(R.drawable.pitch_on);
        }
    }

    @Override
    public void initData() {
        initTitleBar(R.id.title_bar, R.drawable.ic_back_arrow, R.string.login, 0);

        LoginRequest presenter = new LoginRequest(this);
        addPresenter(presenter);
        this.presenter = (LoginRequest) presenter;

        if (getIntent() != null && getIntent().hasExtra("conflict")) {
            // 账号在其他设备登录
            AppHelper.showConfirmDialog(this, "", "当前您的账号在另一设备上登录，是否重新在本设备登录。", "取消", "重新登录", new AppHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // Clearing the stored user leaves this screen for a manual login.
                    AppPreferences.getInstance().setCurrentUser(null);
                }

                @Override
                public void onCancel() {
                    // The automatic login needs a stored user with both the app openid and the
                    // unionid. Otherwise the user is cleared and a tip asks for a manual login.
                    if (AppPreferences.getInstance().getCurrentUser() != null && !TextUtils.isEmpty(AppPreferences.getInstance().getCurrentUser().getAppOpenid()) && !TextUtils.isEmpty(AppPreferences.getInstance().getCurrentUser().getUnionid())) {
                        presenter.loginWithWx(AppPreferences.getInstance().getCurrentUser().getAppOpenid(), AppPreferences.getInstance().getCurrentUser().getUnionid());
                    } else {
                        AppPreferences.getInstance().setCurrentUser(null);
                        ToastUtils.showShort("自动重新登录失败，请点击重新登录");
                    }
                }
            });
        }
    }

    /**
     * resultCode 1 means failure and only shows a tip. Any other value stores the user before
     * MainActivity opens, then starts BackService and closes this screen.
     */
    private void onLoginResult(int resultCode, User user) {
        if(resultCode == 1){
            ToastUtils.showShort(getResources().getString(R.string.login_tips));
            return;
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            AppPreferences.getInstance().setCurrentUser(user);
            startActivity(intent);
            startService(new Intent(this, BackService.class));
            finish();
        }
    }

    @Override
    protected void onRequestError(int action, Object tag, String errCode, String errMsg) {
        super.onRequestError(action, tag, errCode, errMsg);
        switch (action) {
            // A failed request is handled the same way as a response without a user.
            case R.id.post_auto_login:
                onLoginResult(1, null);
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int action, Object tag, String successMsg) {
        super.onRequestSuccess(action, tag, successMsg);
        switch (action) {
            case R.id.post_auto_login:
                // Only a BaseUser tag with an author counts as a login. A null tag or a missing
                // author both end in failure.
                BaseUser baseUser = (BaseUser)tag;
                if (baseUser != null) {
                    if (baseUser.getAuthor() != null) {
                        onLoginResult(0, baseUser.getAuthor());
                    } else {
                        onLoginResult(1, null);
                    }
                } else {
                    onLoginResult(1, null);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_select_iv:
                // The agreement is toggled and saved, so the choice holds on the next visit.
                if (agreed){
                    agreed = false;
                    login_select_iv.setImageResource(R.drawable.pitch_off);
                    AppPreferences.getInstance().setAgreed(false);
                } else {
                    agreed = true;
                    login_select_iv.setImageResource(R.drawable.pitch_on);
                    AppPreferences.getInstance().setAgreed(true);
                }
                break;
            case R.id.wx_login:
                //微信登录
                if (!agreed){
                    shakeView(privacy_agreement_ll);
                    return;
                }

                // The login type is saved before the WeChat install check, so it is set even when
                // no request is sent.
                AppPreferences.getInstance().setLoginType(1);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "111";
                if (!MyApplication.getInstance().api.isWXAppInstalled()){
                    ToastUtils.showShort("请先安装微信应用");
                    return;
                }
                MyApplication.getInstance().api.sendReq(req);
                // This screen closes as soon as the request is sent, and nothing in this class
                // handles the auth response.
                finish();
                break;
            case R.id.phone_login:
                // 其他登陆
                if (!agreed){
                    shakeView(privacy_agreement_ll);
                    return;
                }
                // No "type" extra is passed, so LoginActivity runs as plain code login.
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    /**
     * Moves the view right 30, left 30 and back over 200 ms. It plays three times in all, since
     * the repeat count is 2.
     */
    private void shakeView(View view){
        if (view == null){
            return;
        }
        ToastUtils.showShort("请阅读平台协议并同意");
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0.0f, 30f, -30f, 0.0f);
        animator.setDuration(200);
        animator.setRepeatCount(2);
        animator.start();
    }

    /**
     * The span ranges rely on this exact text: seven leading characters, then the first bracketed
     * title from 7 to 17 and the second from 17 to the end at 23. The list only sets the loop
     * count to three, and its entries are never read.
     */
    private SpannableStringBuilder buildPrivacyText(String allContent){

        SpannableStringBuilder spannableText_ll = new SpannableStringBuilder();

        // 普通文字
        spannableText_ll.append(allContent);

        List<String> list = new ArrayList<>();
        list.add(allContent.substring(0,7));
        list.add(allContent.substring(7,20));
        list.add(allContent.substring(20,allContent.length()));
        if (list.size() > 0){
            for(int i=0;i<list.size();i++){
                int from = 0;
                int end = 0;
                // The first pass gets a zero-length range, so only the two titles become links.
                if (i==0){
                    from = 0;
                    end = 0;
                } else if (i==1){
                    from = 7;
                    end = 17;
                } else {
                    from = 17;
                    end = allContent.length();
                }

                final int index = i;
                // 可点击文字部分
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (index==1){
                            Intent intent = new Intent(WXLoginActivity.this, BaseWebView.class);
                            // Offline, the bundled asset page is shown; online, the page comes
                            // from the web base url.
                            if (!NetworkUtils.isConnected()){
                                intent.putExtra("url", "file:///android_asset/serviceagree.html");
                            } else {
                                intent.putExtra("url", ApiUrls.getWebBaseUrl() + "wx/static/serviceAgree.html");
                            }
                            startActivity(intent);
                        } else if (index==2){
                            Intent intent = new Intent(WXLoginActivity.this, BaseWebView.class);
                            if (!NetworkUtils.isConnected()){
                                intent.putExtra("url", "file:///android_asset/privacypolicy.html");
                            } else {
                                intent.putExtra("url", ApiUrls.getWebBaseUrl() + "wx/static/privacyPolicy.html");
                            }
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Links are drawn blue, without an underline.
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(false);
                    }
                };
                spannableText_ll.setSpan(clickableSpan, from, end, 0);
            }

        }
        return spannableText_ll;
    }
}
