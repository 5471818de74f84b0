/*
 * Settings screen whose contents depend on the user stored in AppPreferences. With a user, it
 * shows the phone number and the logout label and requests the author account; the reply's hasNext
 * decides whether the commission rows are shown. Without a user, the commission rows are hidden
 * and the button reads login. Rows open other activities, and the phone, logout and reward rows
 * open WXLoginActivity first when nobody is logged in. A ResultInfo event with code 1 refreshes
 * the screen by running initListeners again.
 */
package com.garritia.rml.ui.activity.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.commission.CommissionActivity;
import com.garritia.rml.ui.activity.login.LoginActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.activity.reward.RewardActivity;
import com.garritia.rml.ui.activity.setting.test.ADActivity;
import com.garritia.rml.ui.service.websocket.BackService;
import com.garritia.rml.utils.AppHelper;

public class SettingActivity extends BaseActivity {
    private SettingRequest settingRequest;
    /**
     * Read from AppPreferences in initData, and replaced after the account reply and after a
     * code-1 event.
     */
    private User user;

    @BindView(R.id.setting_binding_phone)
    TextView setting_binding_phone;
    @BindView(R.id.setting_binding_phone_ll)
    LinearLayout setting_binding_phone_ll;
    @BindView(R.id.settings_out_login)
    TextView settings_out_login;
    @BindView(R.id.setting_about_ll)
    LinearLayout setting_about_ll;
    @BindView(R.id.split_commission_line)
    View split_commission_line;
    @BindView(R.id.split_commission_ll)
    LinearLayout split_commission_ll;
    @BindView(R.id.reward_ll)
    LinearLayout reward_ll;
    @BindView(R.id.chuanshanjia_ll)
    LinearLayout chuanshanjia_ll;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_setting);
    }

    private void bindListeners() {
        setting_binding_phone_ll.setOnClickListener(this);
        settings_out_login.setOnClickListener(this);
        setting_about_ll.setOnClickListener(this);
        split_commission_ll.setOnClickListener(this);
        reward_ll.setOnClickListener(this);
        chuanshanjia_ll.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Relies on user and settingRequest from initData. The logged-in branch does not show the
        // commission rows; only the get_author_account reply can make them visible.
        if (user != null) {
            if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                setting_binding_phone.setText(user.getPhoneNumber());
            } else {
                setting_binding_phone.setText("");
            }
            settings_out_login.setText(getResources().getString(R.string.loginout_text));
            // The reply arrives in onRequestSuccess under R.id.get_author_account.
            settingRequest.getUserInfo(user.getId());
        } else {
            split_commission_line.setVisibility(View.GONE);
            split_commission_ll.setVisibility(View.GONE);
            settings_out_login.setText(getResources().getString(R.string.login_text));
        }
        // Also runs again from onEvent; setOnClickListener replaces the previous listener, so each
        // view still has only this activity as its listener.
        bindListeners();
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.settings_text, 0);
        settingRequest = new SettingRequest(this);
        addPresenter(settingRequest);
        user = AppPreferences.getInstance().getCurrentUser();
        eventBus.register(this);
    }

    @Override
    protected void onRequestError(int requestCode, Object error, String msg, String showType) {
        super.onRequestError(requestCode, error, msg, showType);
        // Failures of the account request fall through to the base class, so the commission rows
        // keep their current visibility.
        if (requestCode == R.id.login_out) {
            dismissLoading();
            ToastUtils.showShort("退出失败");
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object success, String msg) {
        super.onRequestSuccess(requestCode, success, msg);
        switch (requestCode) {
            case R.id.login_out:
                dismissLoading();
                // Clears the stored user before opening MainActivity with "string_data" set to
                // "2". After finish, BackService.closeOrReconnect(0) is called.
                AppPreferences.getInstance().setCurrentUser(null);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("string_data", "2");
                startActivity(intent);
                finish();
                BackService.closeOrReconnect(0);
                break;
            case R.id.get_author_account:
                User userInfo = (User) success;
                if (userInfo != null) {
                    // Four fields are copied onto the stored user object instead of replacing it,
                    // so the other stored fields such as the phone number are kept.
                    AppPreferences.getInstance().getCurrentUser().setHasNext(userInfo.getHasNext());
                    AppPreferences.getInstance().getCurrentUser().setIdCard(userInfo.getIdCard());
                    AppPreferences.getInstance().getCurrentUser().setBankAccount(userInfo.getBankAccount());
                    AppPreferences.getInstance().getCurrentUser().setRealName(userInfo.getRealName());
                    user = AppPreferences.getInstance().getCurrentUser();
                    // A hasNext of 1 shows the commission line and row; any other value hides
                    // them.
                    if (user.getHasNext() == 1) {
                        split_commission_line.setVisibility(View.VISIBLE);
                        split_commission_ll.setVisibility(View.VISIBLE);
                    } else {
                        split_commission_line.setVisibility(View.GONE);
                        split_commission_ll.setVisibility(View.GONE);
                    }
                }
                // Runs even when the reply is null.
                dismissLoading();
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setting_binding_phone_ll:
                if (AppPreferences.getInstance().getCurrentUser() == null) {
                    startActivity(new Intent(this, WXLoginActivity.class));
                    return;
                }
                Intent bindPhoneIntent = new Intent(this, LoginActivity.class);
                // The binding phone row opens LoginActivity with "type" set to 1.
                bindPhoneIntent.putExtra("type", 1);
                startActivity(bindPhoneIntent);
                break;
            case R.id.settings_out_login:
                if (AppPreferences.getInstance().getCurrentUser() == null) {
                    startActivity(new Intent(this, WXLoginActivity.class));
                    return;
                }
                AppHelper.showConfirmDialog(this, "", getResources().getString(R.string.logoutconfim_text), getResources().getString(R.string.cancel_text), getResources().getString(R.string.processed_text), new AppHelper.ConfirmCallback() {
                    // onConfirm does nothing; the logout request is sent from onCancel.
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        showLoading();
                        settingRequest.logout();
                    }
                });
                break;

            case R.id.setting_about_ll:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.split_commission_ll:
                startActivity(new Intent(this, CommissionActivity.class));
                break;
            case R.id.reward_ll:
                if (AppPreferences.getInstance().getCurrentUser() == null) {
                    startActivity(new Intent(this, WXLoginActivity.class));
                    return;
                }
                startActivity(new Intent
                        (this, RewardActivity.class));
                break;
            // Opens ADActivity without checking for a logged-in user.
            case R.id.chuanshanjia_ll:
                startActivity(new Intent(this, ADActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onEvent(final ResultInfo event) {
        super.onEvent(event);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because initListeners changes views. It only refreshes
                // when a user is stored; a code-1 event with no user does nothing.
                if (event.getCode() == 1) {
                    if (AppPreferences.getInstance().getCurrentUser() != null) {
                        user = AppPreferences.getInstance().getCurrentUser();
                        initListeners();
                    }
                }
            }
        });
    }
}
