/*
 * Exercises the wallet and commission screens as a logged-in user against the stub server,
 * reaching them the way a user would. The path is the mine tab, then a row, with runUntil waiting
 * for the screen and a further host.run letting its data load. After each action the server's JSON
 * data is read back through user(index), so the assertions check both what the screen shows and
 * what the server stored. Amounts on the server are in fen: 3000 is ¥30 and a balance of 28001 is
 * 280.01 yuan. Pay answers from WeChat are injected through AppHost.
 */
package com.garritia.rml.ui.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.commission.CommissionActivity;
import com.garritia.rml.ui.activity.order.WithDrawActivity;
import com.garritia.rml.ui.activity.order.income.IncomeActivity;
import com.garritia.rml.ui.activity.order.income.WithDrawListActivity;
import com.garritia.rml.ui.activity.setting.SettingActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The wallet, its records, the withdrawal and the commission account, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    /**
     * Logs in with the given id and with union and openid strings built from the name, then clicks
     * the wallet row. runUntil waits up to 3000 ms for the screen, and the extra 1000 ms let its
     * account data arrive before the caller reads texts.
     */
    private MyWalletActivity wallet(AppHost host, int id, String name) throws Exception {
        MainActivity main = host.startAs(id, "union-" + name, "app-openid-" + name);
        host.tab(main, R.id.tab_mine);
        main.findViewById(R.id.my_wallet_ll).performClick();
        MyWalletActivity wallet = host.runUntil(MyWalletActivity.class, 3000);
        host.run(1000);
        return wallet;
    }

    /**
     * Reads a user record from the server's data by array position, which in these tests is the
     * user id minus one: user(2) is the user started with id 3.
     */
    private static JsonObject user(int index) {
        return AppHost.server.data().getAsJsonArray("users").get(index).getAsJsonObject();
    }

    /** Types into the newest EditDialog and confirms it. */
    private void edit(AppHost host, String text) throws Exception {
        // Takes the newest dialog, so it must follow the click that opens the edit dialog; the
        // 1000 ms run lets the save reach the server.
        View dialog = AppHost.dialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.btn_confirm).performClick();
        host.run(1000);
    }

    @Test
    public void walletShowsTheAccountAndBuyingCoinsEndsUnpaid() throws Exception {
        AppHost host = new AppHost();
        MyWalletActivity wallet = wallet(host, 1, "alice");
        List<String> texts = AppHost.visibleTexts(wallet);
        // texts.toString() as the message prints every visible text when the balance or the phone
        // line is missing.
        assertTrue(texts.toString(), texts.contains("120金币 (12.5元)") && texts.contains("13800000001"));

        AppHost.clickable(wallet.getWindow().getDecorView(), "充值").performClick();
        host.run(1000);
        PopupWindow coins = shadowOf(host.app()).getLatestPopupWindow();
        // The leading 120 matches the user's coin count; the three packs follow, each as coins
        // then price.
        assertEquals("[120, 60, ¥ 6, 300, ¥ 30, 980, ¥ 98]", AppHost.visibleTexts(coins.getContentView()).toString());
        RecyclerView grid = coins.getContentView().findViewById(R.id.recyclerview_goldcoin);
        // Child 1 is the second pack, 300 coins for ¥30, which the detail popup names and the
        // order below records.
        grid.getChildAt(1).performClick();
        host.run(500);
        PopupWindow detail = shadowOf(host.app()).getLatestPopupWindow();
        assertTrue(AppHost.visibleTexts(detail.getContentView()).contains("名称: 金币300"));
        detail.getContentView().findViewById(R.id.btn_buygold).performClick();
        host.run(1500);

        com.google.gson.JsonArray orders = AppHost.server.data().getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // The buy creates an unpaid order: type 6, item 702, 3000 fen (¥30), payer 1, status 0;
        // the coin count stays at 120 until payment is confirmed.
        assertEquals("{6 702 3000 1 0}", "{" + order.get("orderType") + " " + order.get("orderTypeId") + " "
                + order.get("amount") + " " + order.get("payerId") + " " + order.get("status") + "}");
        assertEquals(120, user(0).get("goldCoinNum").getAsInt());

        // the payment provider's notice, then WeChat's answer: the popups close and the wallet reloads
        AppHost.server.paid(order.get("id").getAsInt());
        // With the order marked paid on the server, WeChat's answer with code 0 closes both popups
        // and reloads the wallet, which then shows 120 + 300 = 420 coins.
        host.weChatPayAnswers("wx" + order.get("id").getAsInt(), 0);
        assertFalse(coins.isShowing() || detail.isShowing());
        assertTrue(AppHost.visibleTexts(wallet).contains("420金币 (12.5元)"));
    }

    @Test
    public void idCardAndRealNameNeedTheAgreementThenAreSaved() throws Exception {
        AppHost host = new AppHost();
        MyWalletActivity wallet = wallet(host, 2, "bob");
        wallet.findViewById(R.id.id_card_ll).performClick();
        // The id card row refuses until the agreement image is ticked, giving its toast at once,
        // with no host.run.
        assertEquals("请先阅读云账户共享协议，并同意", ShadowToast.getTextOfLatestToast());

        wallet.findViewById(R.id.yunxieyi_select_img).performClick();
        wallet.findViewById(R.id.id_card_ll).performClick();
        // The first number is refused: the edit dialog stays shown and the record gains no idCard;
        // the second, differing only in its last character, is saved as typed.
        edit(host, "110105194912310021");
        assertTrue(AppHost.dialog().isShown());
        assertFalse(user(1).has("idCard"));
        edit(host, "11010519491231002X");
        assertEquals("11010519491231002X", user(1).get("idCard").getAsString());

        wallet.findViewById(R.id.actual_name_ll).performClick();
        edit(host, "鲍勃");
        assertEquals("鲍勃", user(1).get("realName").getAsString());
        assertTrue(AppHost.visibleTexts(wallet).containsAll(java.util.Arrays.asList("11010519491231002X", "鲍勃")));
        // Once an id card is stored, the row answers with a toast instead of an edit dialog.
        wallet.findViewById(R.id.id_card_ll).performClick();
        assertEquals("您已经绑定身份证号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settlementMethodIsChosenFromThePicker() throws Exception {
        AppHost host = new AppHost();
        MyWalletActivity wallet = wallet(host, 3, "carol");
        // No settlement text is shown before a method is chosen.
        assertFalse(AppHost.visibleTexts(wallet).contains("手动结算"));
        wallet.findViewById(R.id.settlement_account_ll).performClick();
        host.run(300);
        // Confirming the picker without moving it saves settlementType 0, which the wallet then
        // shows as 手动结算.
        AppHost.tapText(AppHost.dialog(), "完成");
        host.run(1000);
        assertEquals(0, user(2).get("settlementType").getAsInt());
        assertTrue(AppHost.visibleTexts(wallet).contains("手动结算"));
    }

    @Test
    public void incomeAndWithdrawalRecordsListTheirOwnKind() throws Exception {
        AppHost host = new AppHost();
        MyWalletActivity wallet = wallet(host, 1, "alice");
        wallet.findViewById(R.id.income_ll).performClick();
        Activity income = host.runUntil(IncomeActivity.class, 3000);
        host.run(1000);
        List<String> texts = AppHost.visibleTexts(income);
        // Income lists its two kinds, the reward before the course share, with a 9.9元 entry and no
        // withdrawal row; the withdrawal list below is checked the other way round.
        assertTrue(texts.toString(), texts.indexOf("推广奖励") < texts.indexOf("课程分成") && texts.contains("9.9元") && !texts.contains("提现"));
        // The income screen is finished so the wallet's rows can be clicked again.
        income.finish();

        wallet.findViewById(R.id.withdraw_ll).performClick();
        Activity withdrawals = host.runUntil(WithDrawListActivity.class, 3000);
        host.run(1000);
        texts = AppHost.visibleTexts(withdrawals);
        assertTrue(texts.toString(), texts.contains("提现") && texts.contains("5元") && !texts.contains("课程分成"));
    }

    @Test
    public void withdrawalTakesTheBalanceAndIsRecorded() throws Exception {
        // Id card and real name are written into the server's record before login, so the account
        // starts with both filled in.
        user(2).addProperty("idCard", "11010519491231002X");
        user(2).addProperty("realName", "卡罗尔");
        AppHost host = new AppHost();
        MyWalletActivity wallet = wallet(host, 3, "carol");
        // The agreement is ticked first; the withdraw entry is then found by its visible text.
        wallet.findViewById(R.id.yunxieyi_select_img).performClick();
        AppHost.clickable(wallet.getWindow().getDecorView(), "提现").performClick();
        WithDrawActivity withdraw = host.runUntil(WithDrawActivity.class, 3000);
        host.run(1000);
        // The withdrawal screen shows the balance of 300.
        assertTrue(AppHost.visibleTexts(withdraw).contains("300"));

        withdraw.findViewById(R.id.with_draw_btn).performClick();
        // With the amount field empty, the toast comes at once, before any host.run.
        assertEquals("账户余额为零，不能提现", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.with_draw_money_et)).setText("300.01");
        withdraw.findViewById(R.id.with_draw_btn).performClick();
        host.run(1000);
        // 300.01 is one fen above the balance and is refused.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // the amount typed reaches the server to the fen
        ((EditText) withdraw.findViewById(R.id.with_draw_money_et)).setText("19.99");
        withdraw.findViewById(R.id.with_draw_btn).performClick();
        host.run(1500);
        // 30000 − 1999 = 28001 fen are left, so 19.99 reached the server exactly, not rounded.
        assertEquals(28001, user(2).get("amount").getAsInt());

        // The transfer-all button takes the whole 280.01 that is left, bringing the balance to 0.
        withdraw.findViewById(R.id.with_draw_all_transfer_out).performClick();
        withdraw.findViewById(R.id.with_draw_btn).performClick();
        host.run(1500);
        assertEquals("转出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user(2).get("amount").getAsInt());
        assertTrue(AppHost.visibleTexts(withdraw).contains("0"));
        withdraw.finish();
        // Back on the wallet, the record list shows both withdrawals, 19.99 and 280.01.
        AppHost.clickable(wallet.getWindow().getDecorView(), "提现记录").performClick();
        Activity withdrawals = host.runUntil(WithDrawListActivity.class, 3000);
        host.run(1000);
        assertTrue(AppHost.visibleTexts(withdrawals).containsAll(Arrays.asList("19.99元", "280.01元")));
    }

    @Test
    public void commissionAccountTakesNameAndIdCardBeforeTheSettlementAccount() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.startAs(1, "union-alice", "app-openid-alice");
        host.tab(main, R.id.tab_mine);
        // The commission account is reached through the settings screen, opened from the mine
        // tab's right image.
        main.findViewById(R.id.right_image).performClick();
        SettingActivity settings = host.runUntil(SettingActivity.class, 3000);
        host.run(1000);
        settings.findViewById(R.id.split_commission_ll).performClick();
        CommissionActivity commission = host.runUntil(CommissionActivity.class, 3000);
        host.run(1000);

        commission.findViewById(R.id.settlement_account_ll).performClick();
        // The settlement account cannot be set first; the name and id card must come before it.
        assertEquals("请输入身份证号或真实姓名", ShadowToast.getTextOfLatestToast());
        commission.findViewById(R.id.actual_name_ll).performClick();
        edit(host, "刘爱丽");
        commission.findViewById(R.id.id_card_ll).performClick();
        edit(host, "11010519491231002X");
        commission.findViewById(R.id.settlement_account_ll).performClick();
        edit(host, "6222020200112233445");
        // All three values end up in the same user record.
        assertEquals("刘爱丽 11010519491231002X 6222020200112233445", user(0).get("realName").getAsString() + " "
                + user(0).get("idCard").getAsString() + " " + user(0).get("bankAccount").getAsString());
        assertTrue(AppHost.visibleTexts(commission).contains("6222020200112233445"));
    }
}
