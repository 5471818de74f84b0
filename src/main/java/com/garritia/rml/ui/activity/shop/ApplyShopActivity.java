/*
 * Form for applying for a store. It shows the stored user's avatar, nickname and phone, takes a
 * reason with a live length counter, and submits it through ShopApplyRequest. initData loads the
 * user and registers on the event bus, and initListeners then reads that user, so initData must
 * come first. If no user is stored, the screen opens WXLoginActivity and finishes. A successful
 * submit opens ApplyShopLoadingActivity and closes the form. A ResultInfo event with code 1
 * reloads the phone number. Touches outside the focused EditText hide the soft keyboard.
 */
package com.garritia.rml.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.ui.activity.login.LoginActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.roundedimage.RoundedImageView;

public class ApplyShopActivity extends BaseActivity {

    @BindView(R.id.apply_shop_avatar)
    RoundedImageView apply_shop_avatar;
    @BindView(R.id.apply_shop_nikename)
    TextView apply_shop_nikename;
    @BindView(R.id.apply_shop_phone_ll)
    LinearLayout apply_shop_phone_ll;
    @BindView(R.id.apply_shop_phone)
    TextView apply_shop_phone;
    @BindView(R.id.edittext_ll)
    LinearLayout edittext_ll;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.text_length)
    TextView text_length;
    @BindView(R.id.apply_sub)
    TextView apply_sub;

    private ShopApplyRequest applyRequest;
    /**
     * Loaded in initData and replaced in onEvent when a ResultInfo with code 1 arrives.
     */
    private User user;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_apply_shop);
    }

    @Override
    public void initListeners() {
        // Without a stored user the activity starts WX login and finishes, but the listener setup
        // below still runs.
        if(user != null){
            ImageLoader.loadImageWithPlaceholder(apply_shop_avatar, user.getHeadimgurl(), R.mipmap.default_avatar);
            if(!TextUtils.isEmpty(user.getNickname())){
                apply_shop_nikename.setText(user.getNickname());
            } else {
                apply_shop_nikename.setText("");
            }
            // A null phone shows as empty text, and the submit check in onClick then rejects the
            // form.
            if(user.getPhoneNumber() != null){
                apply_shop_phone.setText(user.getPhoneNumber());
            } else {
                apply_shop_phone.setText("");
            }
        } else {
            startActivity(new Intent(ApplyShopActivity.this, WXLoginActivity.class));
            finish();
        }
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 50, for example "12/50" after 12 characters; no
                // limit is enforced here.
                text_length.setText(s.length() + "/50");
            }
        });
        // Both clicks are handled in onClick.
        apply_shop_phone_ll.setOnClickListener(this);
        apply_sub.setOnClickListener(this);
    }

    @Override
    public void initData() {
        user = AppPreferences.getInstance().getCurrentUser();
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.apply_shop_title, 0);

        ShopApplyRequest request = new ShopApplyRequest(this);
        this.addPresenter(request);
        this.applyRequest = request;
        // Paired with the unregister call in onDestroy.
        eventBus.register(this);
    }

    @Override
    protected void onRequestError(int requestCode, Object target, String msgCode, String msgInfo) {
        super.onRequestError(requestCode, target, msgCode, msgInfo);
        switch (requestCode) {
            case R.id.post_create_store_apply:
                // On error the server message is passed to ToastUtils.showShort and the form stays open for another
                // try.
                ToastUtils.showShort(msgInfo);
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object target, String msgCode) {
        super.onRequestSuccess(requestCode, target, msgCode);
        switch (requestCode) {
            case R.id.post_create_store_apply:
                // On success the form is replaced by the waiting screen, so back does not return
                // to it.
                startActivity(new Intent(ApplyShopActivity.this, ApplyShopLoadingActivity.class));
                finish();
                break;
        }
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its on-screen box; null
     * or any other view gives false. Edges count as outside: with left 100 and width 200, right is
     * 300, and x 300 is outside.
     */
    public boolean isOutsideView(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 左上右下
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a press-down can hide the keyboard; the event is then dispatched as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideView(v, event)) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isOutsideView returned true.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent( event );
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.apply_shop_phone_ll:
                Intent intent = new Intent(ApplyShopActivity.this, LoginActivity.class);
                // Opens LoginActivity with the extra "type" set to 1; onEvent updates the phone
                // shown here when a code-1 ResultInfo comes back.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.apply_sub:
                String contentString = content.getText().toString();
                // The phone is checked before the reason; each failed check shows a toast and
                // returns without sending.
                if(TextUtils.isEmpty(apply_shop_phone.getText().toString())){
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }
                if(TextUtils.isEmpty(contentString)){
                    ToastUtils.showShort("申请理由不能为空");
                    return;
                }
                // The result comes back through onRequestSuccess or onRequestError under
                // R.id.post_create_store_apply.
                applyRequest.apply(contentString);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity once it is destroyed.
        eventBus.unregister(this);
    }

    @Override
    public void onEvent(final ResultInfo result) {
        super.onEvent(result);
        // The view update is posted to the UI thread so it works whatever thread delivers the
        // event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only code 1 with a stored user updates the screen; only the phone text is
                // refreshed, not the avatar or nickname.
                if (result.getCode() == 1 && AppPreferences.getInstance().getCurrentUser() != null) {
                    user = AppPreferences.getInstance().getCurrentUser();
                    if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                        apply_shop_phone.setText(user.getPhoneNumber());
                    } else {
                        apply_shop_phone.setText("");
                    }
                }
            }
        });
    }
}
