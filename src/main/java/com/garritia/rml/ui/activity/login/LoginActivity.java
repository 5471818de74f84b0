/*
 * Phone-number and verification-code screen, used for code login and, when started with type 1,
 * for binding or changing the stored user's phone number. The verify button requests a code, and
 * on success it saves the send time and starts a 120-second countdown; initListeners resumes that
 * countdown from the saved remaining seconds. The login button binds the phone in type 1, which
 * needs a stored user, and logs in otherwise. A successful login saves the user, closes any
 * WXLoginActivity still open, starts BackService and finishes. A touch outside the focused
 * EditText hides the soft keyboard.
 */
package com.garritia.rml.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.user.BaseUser;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.ui.service.websocket.BackService;
import com.garritia.rml.utils.AppHelper;
import com.garritia.rml.view.UserEditItem;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.phone_item)
    UserEditItem phone_item;

    @BindView(R.id.phone_code_edit)
    UserEditItem phone_code_edit;

    @BindView(R.id.verify_button)
    ImageView verify_button;

    @BindView(R.id.verify_button_on)
    TextView verify_button_on;

    @BindView(R.id.login)
    TextView login;//登录按钮

    private LoginRequest presenter;

    /**
     * 1 means binding after a third-party login, and 2 makes a successful login return result 101.
     * 0, the default, is plain code login.
     */
    private int loginType = 0;//登录方式，1.三方登陆后绑定手机号码

    private User user;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_login_phone);
    }

    @Override
    public void initListeners() {
        // A positive value means a code was sent recently, so the countdown picks up where it left
        // off instead of re-enabling the button.
        int seconds = AppPreferences.getInstance().getPhoneCodeRemaining();

        if(seconds > 0) {
            startCountdown(verify_button, verify_button_on, seconds);
        } else {
            verify_button_on.setVisibility(View.GONE);
            verify_button.setVisibility(View.VISIBLE);
            verify_button.setClickable(true);
        }

        login.setOnClickListener(this);
        verify_button.setOnClickListener(this);
    }

    @Override
    public void initData() {
        user = AppPreferences.getInstance().getCurrentUser();
        // Defaults to 0 when the intent has no "type" extra.
        loginType = getIntent().getIntExtra("type", 0);

        // The title reads as binding when the stored user has no phone number yet, and as changing
        // otherwise. Either way the button gets the bind text.
        if(loginType == 1) {
            // 三方登录绑定手机号码的页面
            if (user == null || TextUtils.isEmpty(user.getPhoneNumber())) {
                initTitleBar(R.id.title_bar, R.drawable.ic_back_arrow, R.string.bind_phone_number, 0);
            } else {
                //更换手机号码
                initTitleBar(R.id.title_bar, R.drawable.ic_back_arrow, R.string.change_phone_number, 0);
            }
            login.setText(getResources().getString(R.string.continue_for_bind_phone_number));
        } else {
            // 验证码登录
            initTitleBar(R.id.title_bar, R.drawable.ic_back_arrow, R.string.login_with_verify_code, 0);
            login.setText(getResources().getString(R.string.login));
        }

        // The local variable shadows the field. It is registered with addPresenter and then kept
        // in the field for the click handlers.
        LoginRequest presenter = new LoginRequest(this);
        addPresenter(presenter);
        this.presenter = (LoginRequest) presenter;
    }

    @Override
    protected void onRequestError(int action, Object tag, String errCode, String errMsg) {
        super.onRequestError(action, tag, errCode, errMsg);
        switch (action) {
            case R.id.get_vericode:
            case R.id.patch_bingind_phonenum:
                ToastUtils.showShort(errMsg);
                break;
            case R.id.post_vericode_login:
                ToastUtils.showShort(errMsg);
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int action, Object tag, String successMsg) {
        super.onRequestSuccess(action, tag, successMsg);
        switch (action) {
            case R.id.get_vericode:
                // The send time is saved in preferences before the full 120-second countdown
                // starts.
                AppPreferences.getInstance().savePhoneCodeTime();
                startCountdown(verify_button, verify_button_on, 120);
                break;
            case R.id.patch_bingind_phonenum:
                // The number typed on screen becomes the stored user's phone. Result 101 is set
                // only on this success path.
                User user = AppPreferences.getInstance().getCurrentUser();
                user.setPhoneNumber(phone_item.getEditTextView().getText().toString());
                AppPreferences.getInstance().setCurrentUser(user);
                setResult(101, new Intent());
                finish();
                break;
            case R.id.post_vericode_login:
                // The tag is expected to be a BaseUser. With no tag the success message is shown,
                // and with no author the server's alert message is shown. Only a tag with an
                // author completes the login.
                BaseUser baseUser = (BaseUser)tag;
                if (baseUser != null) {
                    if (baseUser.getAuthor() != null) {
                        // 记录登陆方式
                        AppPreferences.getInstance().setLoginType(0);
                        // 登陆成功，存入用户信息
                        AppPreferences.getInstance().setCurrentUser(baseUser.getAuthor());

                        if (loginType == 2) {
                            setResult(101, new Intent());
                        }
                        // 关闭仍在栈中的三方登录页
                        if (com.blankj.utilcode.util.ActivityUtils.isActivityExists(com.blankj.utilcode.util.AppUtils.getAppPackageName(), WXLoginActivity.class.getName())) {
                            com.blankj.utilcode.util.ActivityUtils.finishActivity(WXLoginActivity.class);
                        }
                        // The service starts only after the user is stored, and finish follows so
                        // this screen leaves the back stack.
                        startService(new Intent(this, BackService.class));
                        finish();
                    } else {
                        ToastUtils.showShort(baseUser.getAlertMessage());
                    }
                } else {
                    ToastUtils.showShort(successMsg);
                }
                break;
        }
    }

    /*判断触摸动作是否发生在EditText控件之外*/
    public boolean isTouchInEditText(View view,MotionEvent ev)
    {
        // Returns true when the view is an EditText and the touch lies outside or on the edge of
        // its rectangle in window coordinates. For example, an EditText at left 100 with width 200
        // ends at 300, so a touch at x 350 returns true. A null or non-EditText view returns
        // false.
        if(view!=null && (view instanceof EditText))
        {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !(ev.getX() > left)
                    || !(ev.getX() < right)
                    || !(ev.getY() > top)
                    || !(ev.getY() < bottom);
        }
        return false;
    }

    //重写Activity的分发触摸事件，方便获得点击事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Only a press can hide the keyboard, and it then takes the normal dispatch path.
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();
            if(isTouchInEditText(v,ev))
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other events go to the window first and fall back to onTouchEvent when nothing consumed
        // them.
        if(getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login:
                // Both fields must pass validation. The bind path sends only when a stored user
                // exists, since user.getId() is read here.
                if (AppHelper.validateEditText(phone_item.getEditTextView()) && AppHelper.validateEditItem(phone_code_edit)) {
                    if (loginType == 1) {
                        if (user == null) {
                            break;
                        }
                        presenter.bindPhone(phone_item.getEditTextView().getText().toString(),
                                phone_code_edit.getEditTextView().getText().toString(), user.getId());
                    } else {
                        presenter.loginWithPhone(phone_item.getEditTextView().getText().toString(),
                                phone_code_edit.getEditTextView().getText().toString());
                    }
                }
                break;
            case R.id.verify_button:
                if (AppHelper.validateEditText(phone_item.getEditTextView())) {
                    // Entering the stored user's current number shows a tip, and no code is sent.
                    if (user != null) {
                        if (TextUtils.equals(user.getPhoneNumber(), phone_item.getEditTextView().getText().toString())) {
                            ToastUtils.showShort(getResources().getString(R.string.change_last_phone_number_tips));
                            return;
                        }
                    }
                    // Bind mode requests the code with type 2, and the other modes with type 1.
                    if (loginType == 1) {
                        presenter.sendVerifyCode(phone_item.getEditTextView().getText().toString(), 2);
                    } else {
                        presenter.sendVerifyCode(phone_item.getEditTextView().getText().toString(), 1);
                    }

                    KeyboardUtils.hideSoftInput(verify_button);
                }
                break;
        }
    }
}
