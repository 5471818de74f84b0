/*
 * Withdrawal screen that shows the user's name and balance and sends a cash-out request for the
 * amount typed in. initData creates the OrderPresenter and reads the cached user, so it must run
 * before initListeners, which uses both to start the first account load. A successful account load
 * refreshes currentUser and the displayed balance. A cash-out reply, success or error, triggers
 * another account load so the balance on screen follows the server. The activity also hides the
 * soft keyboard shortly after a touch starts outside the focused EditText.
 */
package com.garritia.rml.ui.activity.order;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.user.User;

public class WithDrawActivity extends BaseActivity {

    @BindView(R.id.with_draw_name)
    TextView with_draw_name;
    @BindView(R.id.with_draw_money_et)
    EditText with_draw_money_et;
    @BindView(R.id.with_draw_amount)
    TextView with_draw_amount;
    @BindView(R.id.with_draw_all_transfer_out)
    TextView with_draw_all_transfer_out;
    @BindView(R.id.with_draw_btn)
    TextView with_draw_btn;

    /**
     * Set in initData; it is null before that.
     */
    private OrderPresenter presenter;
    /**
     * Starts as the user cached in preferences and is replaced by each account reply, even a null
     * one. While it is null, both the fill-all and withdraw actions stop with a network toast.
     */
    private User currentUser;

    /**
     * The activity itself is the click listener; taps are handled in onClick.
     */
    private void bindClickListeners() {
        with_draw_all_transfer_out.setOnClickListener(this);
        with_draw_btn.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_with_draw);
    }

    @Override
    public void initListeners() {
        // The account is fetched only when a cached user exists. Otherwise no request is made and
        // the name and balance fields stay empty.
        if (currentUser != null) {
            showLoading();
            presenter.loadUserInfo();
        }

        bindClickListeners();
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.with_draw_title, 0);

        OrderPresenter tmpPresenter = new OrderPresenter(this);
        addPresenter(tmpPresenter);
        presenter = tmpPresenter;

        currentUser = AppPreferences.getInstance().getCurrentUser();
    }

    @Override
    protected void onRequestError(int requestCode, Object tag, String msg, String rawMsg) {
        super.onRequestError(requestCode, tag, msg, rawMsg);

        // Request codes match those passed to subscribe in OrderPresenter: R.id.get_author_account for
        // loadUserInfo and R.id.post_cash_out for withdraw.
        switch (requestCode) {
            case R.id.get_author_account:
                dismissLoading();
                ToastUtils.showShort(rawMsg);
                break;
            case R.id.post_cash_out:
                dismissLoading();
                ToastUtils.showShort(rawMsg);
                // The account is reloaded after a failed cash-out too, so the balance shown
                // matches the server.
                presenter.loadUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object obj, String msg) {
        super.onRequestSuccess(requestCode, obj, msg);
        switch (requestCode) {
            case R.id.get_author_account:
                dismissLoading();
                currentUser = (User) obj;
                if (currentUser != null) {
                    with_draw_name.setText(currentUser.getNickname());
                    // The money field is cleared after each account load, so an amount typed
                    // before a cash-out is not left in place for a resubmit.
                    with_draw_amount.setText(currentUser.getAccuratePrice() + "");
                    with_draw_money_et.setText("");
                } else {
                    ToastUtils.showShort(msg);
                }
                break;
            case R.id.post_cash_out:
                dismissLoading();
                ToastUtils.showShort("转出成功");
                presenter.loadUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the view is an EditText and the touch point is not strictly inside
     * its window rectangle. The comparisons are strict, so with left 20 and width 100, an x of 20
     * or 120 counts as outside.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {
        if (view == null || !(view instanceof EditText))
            return false;

        int[] leftTop = {0, 0};
        view.getLocationInWindow(leftTop);
        int left = leftTop[0], top = leftTop[1], bottom = top + view.getHeight(), right = left + view.getWidth();
        if (motionEvent.getX() > left && motionEvent.getX() < right
                && motionEvent.getY() > top && motionEvent.getY() < bottom) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Hiding is posted 100 ms later, and the event is still
        // dispatched normally right away.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null)
                            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }, 100);
            }
            return super.dispatchTouchEvent(ev);
        }

        // Events other than ACTION_DOWN go to the window first and fall back to onTouchEvent when
        // the window does not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        switch (id) {
            case R.id.with_draw_all_transfer_out:
                if (currentUser != null) {
                    with_draw_money_et.setText(currentUser.getAccuratePrice() + "");
                    // Moves the caret to the end of the inserted balance.
                    with_draw_money_et.setSelection(with_draw_money_et.getText().length());
                } else {
                    ToastUtils.showShort("网络异常");
                }
                break;
            case R.id.with_draw_btn:
                String withDrawMoney = with_draw_money_et.getText().toString();
                double value;
                try {
                    // Empty or non-numeric text throws NumberFormatException, which leads to the
                    // zero branch below.
                    value = Double.valueOf(withDrawMoney);
                } catch (NumberFormatException e) {
                    // 空或非法输入按零处理
                    value = 0;
                }
                // Only an exact zero is rejected here. Empty or unparseable input ends up in this
                // branch as well, with the same message.
                if (value == 0) {
                    ToastUtils.showShort("账户余额为零，不能提现");
                    return;
                }
                if (currentUser != null) {
                    showLoading();
                    // Parsing the string a second time cannot throw here: unparseable text set
                    // value to 0 and returned above.
                    presenter.withdraw(Double.valueOf(withDrawMoney));
                } else {
                    ToastUtils.showShort("网络异常");
                }
                break;
            // The title's right-hand button hides the keyboard before closing the screen.
            case R.id.title_right:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
            default:
                break;
        }
    }
}
