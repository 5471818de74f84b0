/*
 * Shows and edits the current user's commission account details: real name, ID card number and
 * settlement account. User info loaded through WalletPresenter fills three text views and three
 * string fields. Clicking a row opens an EditDialog, and the confirmed value is stored in the
 * matching field and submitted with inputType naming the item. Results come back to
 * onRequestSuccess or onRequestError keyed by request id; a successful submit redraws all three
 * rows and closes the dialog. The fields hold either a real value or prompt text, and the click
 * guards compare against those same literal prompt strings, so the literals must stay identical
 * everywhere.
 */
package com.garritia.rml.ui.activity.commission;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.ui.activity.wallet.WalletPresenter;
import com.garritia.rml.view.dialog.EditDialog;

public class CommissionActivity extends BaseActivity {
    @BindView(R.id.actual_name_ll)
    LinearLayout actual_name_ll;
    @BindView(R.id.actual_name_text)
    TextView actual_name_text;
    @BindView(R.id.id_card_ll)
    LinearLayout id_card_ll;
    @BindView(R.id.id_card_text)
    TextView id_card_text;
    @BindView(R.id.settlement_account_ll)
    LinearLayout settlement_account_ll;
    @BindView(R.id.settlement_account)
    TextView settlement_account;

    /**
     * Assigned in initData; the user-info load in initListeners and every dialog confirm call go
     * through it, so it must be set before either runs.
     */
    private WalletPresenter walletPresenter;

    /**
     * Each of these three holds either the loaded or entered value or its prompt text; the guards
     * in onClick treat the prompt text the same as an empty value.
     */
    private String idCard = ""; // 身份证号
    private String realName = ""; // 真实姓名
    private String bankAccount = ""; // 结算账户

    /**
     * Also read in onRequestError to pick which field to reset, so it must still name the item of
     * the last dialog opened when the submit result arrives.
     */
    private int inputType; // 当前编辑项：0 结算账户，1 身份证号，2 真实姓名
    /**
     * Only the most recently opened dialog is kept; a successful submit dismisses this instance,
     * so it must be assigned before submitAccountInfo runs.
     */
    EditDialog inputDialog;

    @Override
    public void initViews() {
        setContentView(R.layout.commission_layout);
    }

    @Override
    public void initListeners() {
        // The loaded user arrives in onRequestSuccess under get_author_account.
        walletPresenter.loadUserInfo();
        // Paired with the unregister in onDestroy.
        eventBus.register(this);
        settlement_account_ll.setOnClickListener(this);
        actual_name_ll.setOnClickListener(this);
        id_card_ll.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.commission_title, 0);
        WalletPresenter presenter = new WalletPresenter(this);
        // The presenter is handed to the base class through addPresenter and also kept in the
        // field for direct calls.
        addPresenter(presenter);
        walletPresenter = presenter;
    }

    @Override
    protected void onRequestError(int method, Object result, String errorCode, String errorMsg) {
        super.onRequestError(method, result, errorCode, errorMsg);
        switch (method) {
            // A failed load only shows a toast; the rows keep whatever they showed before.
            case R.id.get_author_account: // 加载用户信息
                ToastUtils.showShort(errorMsg);
                break;
            case R.id.patch_update_author: // 提交账户信息
                // On a failed submit, the field of the item being edited is overwritten with its
                // prompt text, replacing the value onConfirm stored; the text views are untouched.
                // For example, inputType 1 failing sets idCard to the ID prompt, so the next
                // dialog opens with the prompt while the row still shows its old text.
                if (inputType == 1) {
                    idCard = "请输入身份证号";
                } else if (inputType == 2) {
                    realName = "请输入真实姓名";
                } else {
                    bankAccount = "请输入结算账户";
                }
                ToastUtils.showShort(errorMsg);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int method, Object result, String Code) {
        super.onRequestSuccess(method, result, Code);
        switch (method) {
            case R.id.get_author_account: // 加载用户信息
                // A null result shows Code as a toast instead of filling the rows.
                User user = (User) result;
                if (user != null) {
                    // The same rule applies to all three items: a non-empty value is stored and
                    // shown, otherwise the prompt text is stored and shown, so none of the fields
                    // is empty after a successful load.
                    if (!TextUtils.isEmpty(user.getRealName())) {
                        realName = user.getRealName();
                        actual_name_text.setText(realName);
                    } else {
                        realName = "请输入真实姓名";
                        actual_name_text.setText(realName);
                    }
                    if (!TextUtils.isEmpty(user.getIdCard())) {
                        idCard = user.getIdCard();
                        id_card_text.setText(idCard);
                    } else {
                        idCard = "请输入身份证号";
                        id_card_text.setText(idCard);
                    }
                    if (!TextUtils.isEmpty(user.getBankAccount())) {
                        bankAccount = user.getBankAccount();
                        settlement_account.setText(bankAccount);
                    } else {
                        bankAccount = "请输入结算账户";
                        settlement_account.setText(bankAccount);
                    }
                } else {
                    ToastUtils.showShort(Code);
                }
                break;
            case R.id.patch_update_author: // 提交账户信息
                // Only the submitted item's field changed, already set by onConfirm, so rewriting
                // all three visibly updates just that row.
                actual_name_text.setText(realName);
                id_card_text.setText(idCard);
                settlement_account.setText(bankAccount);
                // The dialog is dismissed only on success; after a failed submit it stays open.
                inputDialog.dismiss();
                KeyboardUtils.hideSoftInput(this);
                break;
            default:
                break;
        }
    }

    /**
     * 点击输入框以外的区域时收起软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch down, the keyboard is hidden if the focused view is an EditText and the touch
        // falls outside it; the event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            // Other actions go to the window first and fall back to onTouchEvent only if the
            // window did not handle them.
            if (getWindow().superDispatchTouchEvent(ev)) return true;
            return onTouchEvent(ev);
        }
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside the rectangle built from
     * getLocationInWindow plus its width and height; edges count as outside because the
     * comparisons are strict. Example: left 100 and width 200 give right 300, so x 150 is inside
     * while x 100 or x 300 is outside. Null or non-EditText views return false.
     */
    public boolean isOutsideEditText(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = new int[]{0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.actual_name_ll:
                // The name row is locked only when both name and ID hold real values; if either is
                // still empty or the prompt, editing is allowed. The ID row below uses the same
                // test.
                if (!TextUtils.isEmpty(realName) && !realName.equals("请输入真实姓名")
                        && !TextUtils.isEmpty(idCard) && !idCard.equals("请输入身份证号")) {
                    ToastUtils.showShort("您已经绑定真实姓名");
                    return;
                }
                inputType = 2;
                // The dialog is prefilled with the current field, which may be the prompt text.
                inputDialog = new EditDialog(this, "真实姓名", realName, false, false);
                inputDialog.show();
                inputDialog.setListener(new EditDialog.OnEditListener() {
                    @Override
                    public void onConfirm(String value) {
                        // The field changes before the request is sent; success displays it, while
                        // failure resets it to the prompt in onRequestError.
                        realName = value;
                        walletPresenter.submitAccountInfo(realName, inputType);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.id_card_ll:
                if (!TextUtils.isEmpty(realName) && !realName.equals("请输入真实姓名")
                        && !TextUtils.isEmpty(idCard) && !idCard.equals("请输入身份证号")) {
                    ToastUtils.showShort("您已经绑定身份证号");
                    return;
                }
                inputType = 1;
                inputDialog = new EditDialog(this, "身份证号", idCard, true, false);
                inputDialog.show();
                inputDialog.setListener(new EditDialog.OnEditListener() {
                    @Override
                    public void onConfirm(String value) {
                        idCard = value;
                        walletPresenter.submitAccountInfo(idCard, inputType);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.settlement_account_ll:
                // The settlement row opens only when both name and ID hold real values, the
                // opposite of the lock on the other two rows.
                if (TextUtils.isEmpty(realName) || realName.equals("请输入真实姓名")
                        || TextUtils.isEmpty(idCard) | idCard.equals("请输入身份证号")) {
                    ToastUtils.showShort("请输入身份证号或真实姓名");
                    return;
                }
                inputType = 0;
                inputDialog = new EditDialog(this, "结算账户", bankAccount, false, false);
                inputDialog.show();
                inputDialog.setListener(new EditDialog.OnEditListener() {
                    @Override
                    public void onConfirm(String value) {
                        bankAccount = value;
                        walletPresenter.submitAccountInfo(bankAccount, inputType);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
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

}
