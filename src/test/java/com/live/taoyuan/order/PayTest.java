/*
 * Tests the payment screen that openPay opens with key 355, waiting for the balance to show. It
 * covers paying by balance through the password dialog found by its fragment tag, and other
 * channels through Ping++'s PaymentActivity, which payThroughPingpp builds by hand. It also covers
 * the success screen at key 326, the PayDialogFragment chooser and recreation. Member 1 has 500.00
 * and member 3 has 5.00, so orderOfMember3 copies order 2 to member 3 to test a short balance.
 * Results are read back through state and balance.
 */
package com.live.taoyuan.order;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.dialog.PayDialogFragment;
import com.pingplusplus.android.PaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an order: by balance with the pay password (OrderPayFragment), or by another channel
 * through the Ping++ stand-in (NewPayFragment), and the screens around it.
 */
public class PayTest extends AppTestBase {

    private ContentActivity pay;
    private View root;

    @After
    public void resetPingpp() {
        // The pay result is static, so it is cleared to keep one test's answer from reaching the
        // next.
        PaymentActivity.setTestPayResult(null);
    }

    /** Opens NewPayFragment on an order as startNewPay does, and waits for the balance. */
    private void openPay(String orderId, String amount) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("state", orderId);
        extras.putString("type", amount);
        extras.putString("pay_type", "0");
        extras.putString("merchants_id", "1");
        pay = open(355, extras);
        root = pay.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_usable).length() > 0);
    }

    /** The pay-password dialog that 支付 opened. */
    private View passwordDialog() {
        // The dialog's window exists only while the dialog is shown, so this is called only after
        // 支付 has been clicked.
        DialogFragment dialog = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("ZhuanzhangFragment");
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Member 3's copy of order 2 (50.00, unpaid). */
    private String orderOfMember3() {
        // Rebuilding the JSON through Gson gives a separate object, so setting member_id to 3
        // leaves order 2 with member 1. insert gives the copy its own order_id, which is returned.
        JsonObject order = new Gson().fromJson(AppServer.store().find("orders", "order_id", "2"), JsonObject.class);
        order.addProperty("member_id", "3");
        return Store.str(AppServer.store().insert("orders", "order_id", order), "order_id");
    }

    private String state(String orderId) {
        return Store.str(AppServer.store().find("orders", "order_id", orderId), "order_state");
    }

    private String balance(String memberId) {
        // The member's balance is kept in the is_use field.
        return Store.str(AppServer.store().find("members", "member_id", memberId), "is_use");
    }

    /** Runs the Ping++ stand-in on the charge the screen started it with and hands its answer back. */
    private JsonObject payThroughPingpp() throws Exception {
        // The screen starts payment for a result. The test takes that intent and builds
        // PaymentActivity with it so it sets a result, feeds that result back, and then parses the
        // charge JSON the screen sent.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        PaymentActivity pingpp = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        shadowOf(pay).receiveResult(started.intent, shadowOf(pingpp).getResultCode(), shadowOf(pingpp).getResultIntent());
        idle();
        return new Gson().fromJson(started.intent.getStringExtra(PaymentActivity.EXTRA_CHARGE), JsonObject.class);
    }

    @Test
    public void paysByBalanceWithThePayPassword() throws Exception {
        signIn("1");
        openPay("2", "50.00");
        assertEquals("¥50.00", text(root, R.id.tv_price));
        // The wallet starts checked, so submit opens the password dialog for the full 50.00.
        assertEquals("(¥500.00)", text(root, R.id.tv_usable));
        assertTrue(((CheckBox) root.findViewById(R.id.mcheck_wallet)).isChecked());
        click(root, R.id.tv_submit);
        View dialog = passwordDialog();
        assertEquals("¥50.00", text(dialog, R.id.tv_price));
        type(dialog, R.id.edit_pwd, "123456");
        click(dialog, R.id.tv_ok);
        waitForToast("支付成功");
        // 500.00 - 50.00 = 450.00, and the order moves to end.
        assertEquals("450.00", balance("1"));
        assertEquals("end", state("2"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aShortBalanceOrNoPasswordLeavesTheOrderUnpaid() throws Exception {
        signIn("3");
        String order = orderOfMember3();
        openPay(order, "50.00");
        click(root, R.id.tv_submit);
        View dialog = passwordDialog();
        // An empty password stops in the dialog with a toast, before any request is made.
        click(dialog, R.id.tv_ok);
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.edit_pwd, "111111");
        click(dialog, R.id.tv_ok);
        // A balance of 5.00 cannot cover 50.00, so the server refuses. Balance and order stay
        // unchanged, and the dialog stays open.
        waitForToast("余额不足,支付失败");
        assertEquals("5.00", balance("3"));
        assertEquals("wait_pay", state(order));
        assertTrue(passwordDialog().isShown());
        assertFalse(pay.isFinishing());
        click(passwordDialog(), R.id.tv_forget);
        assertEquals(372, shadowOf(pay).getNextStartedActivity().getIntExtra("key_fragment", 0));
        // Cancel removes the dialog fragment entirely.
        click(passwordDialog(), R.id.tv_cancel);
        assertNull(pay.getSupportFragmentManager().findFragmentByTag("ZhuanzhangFragment"));
    }

    @Test
    public void anotherChannelGoesThroughPingppWhichAnswersUnpaid() throws Exception {
        signIn("1");
        openPay("2", "50.00");
        // With the wallet off and WeChat chosen, the whole 50.00 goes to channel wx as 5000 cents.
        // No test result is set, so PaymentActivity answers unpaid.
        click(root, R.id.mcheck_wallet);
        click(root, R.id.mRadioButton_wechat);
        click(root, R.id.tv_submit);
        JsonObject charge = payThroughPingpp();
        assertEquals("wx", Store.str(charge, "channel"));
        assertEquals("5000", Store.str(charge, "amount"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals("wait_pay", state("2"));
        assertEquals("500.00", balance("1"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void channelChoicesAndAPaidAnswer() throws Exception {
        signIn("3");
        String order = orderOfMember3();
        openPay(order, "50.00");
        // With the wallet off and no channel chosen, submit stops and asks for a payment method.
        click(root, R.id.mcheck_wallet);
        click(root, R.id.tv_submit);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        click(root, R.id.mRadioButton_wechat);
        click(root, R.id.mRadioButton_alipay);
        // Alipay and WeChat exclude each other, so choosing Alipay unchecks WeChat.
        assertFalse(((CheckBox) root.findViewById(R.id.mRadioButton_wechat)).isChecked());
        // With the wallet back on, the 5.00 balance covers part of the order. The charge is 50.00
        // - 5.00 = 45.00, or 4500 cents, and the password dialog appears first.
        click(root, R.id.mcheck_wallet);
        click(root, R.id.tv_submit);
        type(passwordDialog(), R.id.edit_pwd, "111111");
        // The result is set before the charge starts, so PaymentActivity answers success and the
        // screen finishes.
        PaymentActivity.setTestPayResult("success");
        click(passwordDialog(), R.id.tv_ok);
        JsonObject charge = payThroughPingpp();
        assertEquals("alipay", Store.str(charge, "channel"));
        assertEquals("4500", Store.str(charge, "amount"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paySuccessLeadsHomeOrToTheOrders() {
        // tv_order starts key 341 and tv_home starts MainActivity; either button finishes the
        // success screen.
        ContentActivity success = open(326, null);
        click(success.getWindow().getDecorView(), R.id.tv_order);
        assertEquals(341, shadowOf(success).getNextStartedActivity().getIntExtra("key_fragment", 0));
        assertTrue(success.isFinishing());

        success = open(326, null);
        click(success.getWindow().getDecorView(), R.id.tv_home);
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        assertTrue(success.isFinishing());
    }

    @Test
    public void payChooserReportsTheChosenChannelBalanceOnlyAfterConfirming() {
        ContentActivity host = open(326, null);
        final List<String> chosen = new ArrayList<>();
        PayDialogFragment chooser = PayDialogFragment.newInstance("2", "");
        chooser.show(host.getSupportFragmentManager(), "pay");
        // The listener is set before the click. idle then lets the dialog be created, so getDialog
        // is not null.
        chooser.setPaytypeOnclick(chosen::add);
        idle();
        click(chooser.getDialog().getWindow().getDecorView(), R.id.tv_balance);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定使用余额支付？", shadowOf(confirm).getMessage().toString());
        ViewGroup actions = (ViewGroup) shadowOf(confirm).getView();
        // The confirmation's child at index 1 reports nothing. Index 0 reports balance and
        // dismisses the chooser.
        actions.getChildAt(1).performClick();
        assertTrue(chosen.isEmpty());
        actions.getChildAt(0).performClick();
        idle();
        assertEquals("balance", chosen.get(0));
        assertFalse(chooser.isAdded());

        chooser = PayDialogFragment.newInstance("2", "");
        chooser.show(host.getSupportFragmentManager(), "pay");
        chooser.setPaytypeOnclick(chosen::add);
        idle();
        // WeChat reports wx at once, with no confirmation, and dismisses the chooser.
        click(chooser.getDialog().getWindow().getDecorView(), R.id.tv_wx);
        assertEquals("wx", chosen.get(1));
        assertFalse(chooser.isAdded());
    }

    @Test
    public void aRotatedPaymentKeepsItsOrderAndAmount() throws Exception {
        signIn("1");
        openPay("2", "50.00");
        // The same amount must be shown after the screen is recreated.
        rotate(pay, "¥50.00");
    }
}
