/*
 * Password change form: both fields must be non-empty and equal before
 * SettingRequest.changePassword is sent with both values. The request is subscribed with
 * R.id.post_set_pass_word, and that code routes the reply to onRequestSuccess or onRequestError.
 * Both handlers dismiss the loading indicator started on click.
 */
package com.garritia.rml.ui.activity.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseActivity;

public class LoginPaswordActivity extends BaseActivity{

    /**
     * Created and registered in initData; the button handler calls it and needs it set by then.
     */
    private SettingRequest settingRequest;

    @BindView(R.id.login_password_one)
    EditText login_password_one;

    @BindView(R.id.login_password_two)
    EditText login_password_two;

    @BindView(R.id.login_password_btn)
    TextView login_password_btn;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_loginpassword);

    }

    @Override
    public void initListeners() {
        login_password_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: empty password, then
                // empty confirmation, then a mismatch. For example, "abc" and "abd" pass both
                // emptiness checks and show the mismatch toast. A field holding only spaces is not
                // empty to TextUtils.isEmpty.
                if (TextUtils.isEmpty(login_password_one.getText().toString())){
                    ToastUtils.showShort("密码不能为空");
                    return;
                }

                if (TextUtils.isEmpty(login_password_two.getText().toString())){
                    ToastUtils.showShort("确认密码不能为空");
                    return;
                }

                if (!login_password_one.getText().toString().equals(login_password_two.getText().toString())){
                    ToastUtils.showShort("两次密码不一致");
                    return;
                }
                // The loading indicator stays up until one of the handlers below sees this request
                // code.
                showLoading();
                settingRequest.changePassword(login_password_one.getText().toString(),login_password_two.getText().toString());
            }
        });
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar,R.mipmap.back_icon,R.string.loginpassword,0);
        settingRequest = new SettingRequest(this);
        addPresenter(settingRequest);
    }

    @Override
    protected void onRequestError(int requestCode, Object error, String msg, String showType) {
        super.onRequestError(requestCode, error, msg, showType);
        // R.id.post_set_pass_word is the code SettingRequest.changePassword subscribes with. Other request
        // codes are left to the base class.
        if(requestCode == R.id.post_set_pass_word){
            dismissLoading();
            ToastUtils.showShort("修改失败");
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object success, String msg) {
        super.onRequestSuccess(requestCode, success, msg);
        // On success the screen closes and the toast appears afterwards over the previous screen.
        if(requestCode == R.id.post_set_pass_word){
            dismissLoading();
            finish();
            ToastUtils.showShort("修改成功");
        }
    }

}
