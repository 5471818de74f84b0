/*
 * Drives a wallet screen that shows the gold-coin balance, phone, real name, ID card, settlement
 * method and an agreement checkbox, and starts coin purchases and withdrawals. initData creates
 * the WalletPresenter that initListeners uses at once, so initData must run before initListeners.
 * Each presenter call is tagged with an R.id value, and onRequestSuccess and onRequestError switch
 * on that tag to update views. Buying coins runs from a button click through a coin list popup, a
 * detail popup, an order request and a WeChat pay request; an EventBus event then closes the
 * popups and reloads the account.
 */
package com.garritia.rml.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundTextView;
import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.BaseInfo;
import com.garritia.rml.bean.live.GoldCoinInfo;
import com.garritia.rml.bean.order.WXInfo;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.ui.activity.login.LoginActivity;
import com.garritia.rml.ui.activity.order.WithDrawActivity;
import com.garritia.rml.ui.activity.order.income.IncomeActivity;
import com.garritia.rml.ui.activity.order.income.WithDrawListActivity;
import com.garritia.rml.ui.activity.webview.BaseWebView;
import com.garritia.rml.view.dialog.EditDialog;
import com.garritia.rml.view.dialog.gift.GoldCoinListPopup;
import com.garritia.rml.view.dialog.gift.GoldCoinDetailPopup;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BaseActivity {

    /**
     * Built once by showSettlementPicker during initListeners, shown from the settlement row
     * click, and dismissed only after the server confirms the new settlement type.
     */
    private com.bigkoo.pickerview.view.OptionsPickerView optionsPicker;
    /**
     * Label picked in the picker; it is copied into settlement_method only when the update request
     * succeeds, so the visible text stays unchanged until then.
     */
    private String settlementMethod;
    /**
     * Remembers which dialog was last opened (true for ID card, false for real name) so
     * onRequestError resets the matching field after a failed save.
     */
    private boolean isIdCardInput;
    private WalletPresenter presenter;
    private List<String> settlementTypes;
    /**
     * Both hold either the saved value or the prompt text shown in the row; the binding checks in
     * onClick treat the prompt text, like an empty string, as not yet set.
     */
    private String idCard = "";
    private String realName = "";
    EditDialog inputDialog;
    GoldCoinListPopup goldCoinPopup;
    GoldCoinDetailPopup goldCoinConfirmPopup;
    IWXAPI wxApi;
    @BindView(R.id.withdraw_amount_ll)
    LinearLayout withdraw_amount_ll;
    @BindView(R.id.withdraw_amount)
    TextView withdraw_amount;
    @BindView(R.id.withdraw_roundtext)
    RoundTextView withdraw_roundtext;
    @BindView(R.id.income_amount)
    TextView income_amount;
    @BindView(R.id.settlement_method_ll)
    LinearLayout settlement_method_ll;
    @BindView(R.id.settlement_method)
    TextView settlement_method;
    @BindView(R.id.settlement_account_ll)
    LinearLayout settlement_account_ll;
    @BindView(R.id.settlement_account)
    TextView settlement_account;
    @BindView(R.id.income_ll)
    LinearLayout income_ll;
    @BindView(R.id.withdraw_ll)
    LinearLayout withdraw_ll;
    @BindView(R.id.phone_ll)
    LinearLayout phone_ll;
    @BindView(R.id.phone_text)
    TextView phone_text;
    @BindView(R.id.id_card_ll)
    LinearLayout id_card_ll;
    @BindView(R.id.id_card_text)
    TextView id_card_text;
    @BindView(R.id.actual_name_ll)
    LinearLayout actual_name_ll;
    @BindView(R.id.actual_name_text)
    TextView actual_name_text;
    @BindView(R.id.yunxieyi_select_img)
    ImageView yunxieyi_select_img;
    @BindView(R.id.yunxieyi_tip)
    TextView yunxieyi_tip;
    @BindView(R.id.yunxieyi_tip1)
    TextView yunxieyi_tip1;
    @BindView(R.id.recharge_text)
    RoundTextView recharge_text;

    /**
     * Mirrors the persisted agreement flag; ID-card entry, real-name entry and the recharge button
     * all refuse to go on while it is false.
     */
    boolean agreementChecked = false;

    @Override
    public void initViews() {
        wxApi = WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.activity_wallet);
    }

    @Override
    public void initListeners() {
        settlementTypes = new ArrayList();
        // Requests account info at once; the reply fills the balance, phone, name, ID card and
        // settlement rows in onRequestSuccess.
        presenter.loadUserInfo();
        eventBus.register(this);
        settlement_account_ll.setOnClickListener(this);
        withdraw_roundtext.setOnClickListener(this);
        income_ll.setOnClickListener(this);
        withdraw_ll.setOnClickListener(this);
        phone_ll.setOnClickListener(this);
        id_card_ll.setOnClickListener(this);
        actual_name_ll.setOnClickListener(this);
        yunxieyi_select_img.setOnClickListener(this);
        yunxieyi_tip.setOnClickListener(this);
        yunxieyi_tip1.setOnClickListener(this);
        recharge_text.setOnClickListener(this);

        // The picker's option index is sent as the settlement type and the server's type is
        // matched by index into this list, so order matters; with one entry only type 0 maps to a
        // label.
        settlementTypes.add("手动结算");
        // Must run after the list is filled, since the picker is handed this list when it is
        // built.
        showSettlementPicker();


        // Restores the saved checkbox state and its matching icon so the flag and the image stay
        // in step.
        if (AppPreferences.getInstance().isAgreedYun()) {
            agreementChecked = true;
            yunxieyi_select_img.setImageResource(R.mipmap.yunxieyi_select_img);
        } else {
            agreementChecked = false;
            yunxieyi_select_img.setImageResource(R.mipmap.yunxieyi_unselect_img);
        }
    }

    @Override
    public void initData() {
        initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.recharge_records, 0);
        WalletPresenter walletPresenter = new WalletPresenter(this);
        addPresenter(walletPresenter);
        this.presenter = walletPresenter;
    }

    @Override
    protected void onRequestError(int flagID, Object requestClass, String code, String errStr) {
        super.onRequestError(flagID, requestClass, code, errStr);
        switch (flagID) {
            case R.id.get_author_account:
            case R.id.patch_update_author_account:
                ToastUtils.showShort(errStr);
                break;
            case R.id.patch_update_author:
                if (isIdCardInput) {
                    idCard = "请输入身份证号";
                } else {
                    realName = "请输入真实姓名";
                }
                ToastUtils.showShort(errStr);
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int flagID, Object requestClass, String loadingTip) {
        super.onRequestSuccess(flagID, requestClass, loadingTip);
        switch (flagID) {
            case R.id.get_gold_coin:
                BaseInfo baseInfo = (BaseInfo) requestClass;
                // A null reply or an empty coin list shows nothing.
                if (baseInfo != null && baseInfo.getGoldCoinList() != null && baseInfo.getGoldCoinList().size() > 0) {
                    // The list popup is created once and reused, later replies only replace its
                    // coins; the detail popup inside follows the same pattern and receives each
                    // newly chosen coin through setCoin.
                    if (goldCoinPopup == null) {
                        goldCoinPopup = new GoldCoinListPopup(this, withdraw_roundtext, baseInfo.getGoldCoinList(), false, new GoldCoinListPopup.OnCoinSelectedListener() {
                            @Override
                            public void onCoinSelected(GoldCoinInfo info) {

                                if (goldCoinConfirmPopup == null) {
                                    goldCoinConfirmPopup = new GoldCoinDetailPopup(MyWalletActivity.this, withdraw_roundtext, info, false, new GoldCoinDetailPopup.OnCoinBuyListener() {
                                        @Override
                                        public void onCoinBuy(GoldCoinInfo coinInfo) {
                                            // Sends the coin's id and price as the order type id
                                            // and amount; the reply arrives under
                                            // post_gold_create_order.
                                            presenter.createRechargeOrder(coinInfo.getId(), coinInfo.getPrice());
                                        }
                                    });
                                } else {
                                    goldCoinConfirmPopup.setCoin(info);
                                }
                                if (!goldCoinConfirmPopup.isShowing()) {
                                    goldCoinConfirmPopup.showAtLocation(withdraw_roundtext, Gravity.BOTTOM, 0, 0);
                                }
                            }
                        });
                    } else {
                        goldCoinPopup.setCoins(baseInfo.getGoldCoinList());
                    }
                    if (!goldCoinPopup.isShowing()) {
                        goldCoinPopup.showAtLocation(withdraw_roundtext, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.get_author_account:
                User user = (User) requestClass;
                if (user != null) {
                    // Shows coins and their value together, for example 120 coins with an accurate
                    // price of 12.0 gives "120金币 (12.0元)"; the coin count is also written into the
                    // stored current user.
                    withdraw_amount.setText(user.getGoldCoinNum() + "金币 (" + user.getAccuratePrice() + "元)");
                    AppPreferences.getInstance().getCurrentUser().setGoldCoinNum(user.getGoldCoinNum());

                    if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                        phone_text.setText(user.getPhoneNumber());
                    } else {
                        phone_text.setText("请输入手机号");
                    }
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
                    // Picks the label whose index equals the server's settlement type; a type with
                    // no matching index leaves the row and settlementMethod unchanged.
                    for(int i=0; i<settlementTypes.size();i++){
                        if(user.getSettlementType() == i){
                            settlement_method.setText(settlementTypes.get(i));
                            settlementMethod = settlementTypes.get(i);
                        }
                    }
                } else {
                    ToastUtils.showShort(loadingTip);
                }
                break;
            case R.id.patch_update_author_account:
                // Applies the label chosen in the picker now that the server has accepted it, then
                // closes the picker.
                settlement_method.setText(settlementMethod);
                optionsPicker.dismiss();
                break;
            case R.id.patch_update_author:
                // Shows the accepted values and closes the edit dialog and keyboard; inputDialog
                // is always assigned before a save request is sent.
                actual_name_text.setText(realName);
                id_card_text.setText(idCard);
                inputDialog.dismiss();
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.post_gold_create_order:
                WXInfo info = (WXInfo) requestClass;
                // A non-null alert message from the server stops the payment and is shown instead.
                if (info.getAlertMessage() != null) {
                    ToastUtils.showShort(info.getAlertMessage());
                } else {
                    payWithWeChat(info);
                }
                break;
        }
    }


    /**
     * Returns true only when the view is an EditText and the touch lies outside its window
     * rectangle; a null or other view gives false. Bounds are strict, so with left 100, top 300,
     * width 200 and height 50 a touch is inside only for 100 < x < 300 and 300 < y < 350, and a
     * touch on the edge counts as outside.
     */
    public boolean isTouchOutside(View view, MotionEvent motionEvent){
        if (view!=null && (view instanceof EditText)){
            int[] coordinate = new int[]{0, 0};
            view.getLocationInWindow(coordinate);
            int left = coordinate[0];
            int top = coordinate[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (motionEvent.getX() > left && motionEvent.getX() < right && motionEvent.getY() > top && motionEvent.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            }else{
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    // v is non-null here because isTouchOutside returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Builds the settlement-type picker over settlementTypes with a custom layout whose finish
     * button confirms the choice; tapping outside cancels it.
     */
    private void showSettlementPicker() {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pvTime = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options9, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                presenter.updateSettlementType(options9);
                // The index has already been sent as the new settlement type; this only records
                // the label, which onRequestSuccess shows once the update succeeds.
                settlementMethod = settlementTypes.get(options9);
            }
        });
        pvTime.setLayoutRes(R.layout.pickerview_options, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires the select listener above with the current position.
                        optionsPicker.returnData();
                    }
                });
            }
        });
        pvTime.setOutSideCancelable(true);
        pvTime.isDialog(true);
        optionsPicker = pvTime.build();
        optionsPicker.setPicker(settlementTypes);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.withdraw_roundtext:
                presenter.loadGoldCoinList();
                break;
            case R.id.settlement_account_ll:
                // The picker exists because initListeners built it before any click listener could
                // fire.
                optionsPicker.show();
                break;
            case R.id.income_ll:
                startActivity(new Intent(this, IncomeActivity.class));
                break;
            case R.id.withdraw_ll:
                startActivity(new Intent(this, WithDrawListActivity.class));
                break;
            case R.id.phone_ll:
                Intent updatePhonIntent = new Intent(this, LoginActivity.class);
                updatePhonIntent.putExtra("type", 1);
                startActivity(updatePhonIntent);
                break;
            case R.id.id_card_ll:
                // The row counts as bound only when both name and ID card hold real values,
                // neither empty nor the prompt text, so with only a name saved the ID card can
                // still be edited.
                boolean idCardAlreadyBound = (!TextUtils.isEmpty(realName) && !realName.equals("请输入真实姓名")
                        && !TextUtils.isEmpty(idCard) && !idCard.equals("请输入身份证号"));
                if (idCardAlreadyBound) {
                    ToastUtils.showShort("您已经绑定身份证号");
                } else {
                    if (!agreementChecked) {
                        ToastUtils.showShort("请先阅读云账户共享协议，并同意");
                        return;
                    }
                    isIdCardInput = true;
                    // Opens the editor prefilled with the current value, which may be the prompt
                    // text; on confirm the value is stored before the request so the success
                    // branch can show it and the error branch can reset it.
                    inputDialog = new EditDialog(this, "身份证号", idCard, isIdCardInput, false);
                    inputDialog.show();
                    inputDialog.setListener(new EditDialog.OnEditListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm(String msg) {
                            idCard = msg;
                            // Type 1 makes the presenter send the value as idCard.
                            presenter.submitAccountInfo(idCard, 1);
                        }
                    });
                }
                break;
            case R.id.recharge_text:
                // Withdrawal needs ID card, real name and the agreement, checked in that order so
                // the first missing item is the one reported.
                boolean hasIdCard = (!TextUtils.isEmpty(idCard) && !idCard.equals("请输入身份证号"));
                boolean hasRealName = (!TextUtils.isEmpty(realName) && !realName.equals("请输入真实姓名"));
                if (!hasIdCard) {
                    ToastUtils.showShort("请输入身份证号");
                } else if (!hasRealName) {
                    ToastUtils.showShort("请输入真实姓名");
                } else {
                    if (!agreementChecked) {
                        ToastUtils.showShort("请先阅读云账户共享协议，并同意");
                        return;
                    }
                    startActivity(new Intent(this,WithDrawActivity.class));
                }
                break;
            case R.id.actual_name_ll:
                boolean realNameAlreadyBound = (!TextUtils.isEmpty(realName) && !realName.equals("请输入真实姓名")
                        && !TextUtils.isEmpty(idCard) && !idCard.equals("请输入身份证号"));
                if (realNameAlreadyBound) {
                    ToastUtils.showShort("您已经绑定真实姓名");
                } else {
                    if (!agreementChecked) {
                        ToastUtils.showShort("请先阅读云账户共享协议，并同意");
                        return;
                    }
                    isIdCardInput = false;
                    inputDialog = new EditDialog(this, "真实姓名", realName, isIdCardInput, false);
                    inputDialog.show();
                    inputDialog.setListener(new EditDialog.OnEditListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm(String msg) {
                            realName = msg;
                            // Type 2 makes the presenter send the value as realName.
                            presenter.submitAccountInfo(realName, 2);
                        }
                    });
                }
                break;
            case R.id.yunxieyi_select_img:
                // Toggles the checkbox and persists the new state so it is restored the next time
                // the screen opens.
                if (agreementChecked) {
                    yunxieyi_select_img.setImageResource(R.mipmap.yunxieyi_unselect_img);
                    agreementChecked = false;
                } else {
                    yunxieyi_select_img.setImageResource(R.mipmap.yunxieyi_select_img);
                    agreementChecked = true;
                }
                AppPreferences.getInstance().setAgreedYun(agreementChecked);
                break;
            case R.id.yunxieyi_tip:
            case R.id.yunxieyi_tip1:
                Intent webIntent = new Intent(this, BaseWebView.class);
                // Opens the agreement page under the web base URL.
                webIntent.putExtra("url", ApiUrls.getWebBaseUrl() + "wx/static/cloudService.html");
                startActivity(webIntent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListeners so events stop reaching a destroyed
        // activity.
        eventBus.unregister(this);
    }

    @Override
    public void onEvent(final ResultInfo resultInfo) {
        super.onEvent(resultInfo);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 1 refreshes the phone row from the stored current user; code 2 closes any
                // open coin popups and reloads account info so the new balance shows.
                if (resultInfo.getCode() == 1) {
                    if (AppPreferences.getInstance().getCurrentUser() != null) {
                        User user = AppPreferences.getInstance().getCurrentUser();
                        if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                            phone_text.setText(user.getPhoneNumber());
                        } else {
                            phone_text.setText("请输入手机号");
                        }
                    }
                } else if (resultInfo.getCode() == 2) {
                    if (goldCoinConfirmPopup.isShowing()) {
                        goldCoinConfirmPopup.dismiss();
                    }
                    if(goldCoinPopup.isShowing()){
                        goldCoinPopup.dismiss();
                    }
                    presenter.loadUserInfo();
                }
            }
        });
    }

    /**
     * Registers the app id, then sends a pay request built from the order fields returned by the
     * server.
     */
    private void payWithWeChat(WXInfo wxInfo) {
        wxApi.registerApp(AppConstants.wxAppId);
        PayReq request = new PayReq();
        request.appId = AppConstants.wxAppId;
        request.partnerId = wxInfo.getPartnerId();
        request.prepayId = wxInfo.getPrepayId();
        request.packageValue = wxInfo.getPackages();
        request.nonceStr = wxInfo.getNonceStr();
        request.timeStamp = wxInfo.getTimeStamp();
        request.sign = wxInfo.getPaySign();
        wxApi.sendReq(request);
    }
}
