/*
 * Each test drives one wallet form into its refusals before, in some tests, letting it through,
 * and pins down on which side each rule lives. Toasts whose text appears in no Actions handler,
 * such as the empty-field, minimum-amount and empty-password messages, come from the screens
 * themselves; the wrong pay password and, once the dialog is open, a short balance come back from
 * the server. Server refusals change nothing in the store, so after each one the tests check that
 * balances, records and orders are as they were. Ping++ answers are chosen through the static
 * PaymentActivity.setTestPayResult, and paging tests stop and restart the server to make a request
 * fail.
 */
package com.live.taoyuan.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the wallet jobs rest on: what each form checks, the pay password and the balance as
 * the server judges them, the Ping++ answers, the buttons of merchant members and record paging.
 */
public class WalletRulesTest extends WalletTestBase {

    @Test
    public void walletShowsMoneyButtonsToMerchantMembersAndOpensThem() throws Exception {
        signIn("2");
        ContentActivity wallet = open(260, null);
        final View root = wallet.getWindow().getDecorView();
        // Member 2's money buttons become visible only after its details load, so the test waits
        // before clicking any of them.
        waitUntil(() -> root.findViewById(R.id.tv_tixian).getVisibility() == View.VISIBLE);
        // Each pair holds a button id and the key_fragment number its click must start; the
        // transfer and withdraw keys match the screens opened in WalletJobsTest.
        int[][] keys = {{R.id.tv_chongzhi, 369}, {R.id.tv_zhuanzhang, 368}, {R.id.tv_tixian, 361}};
        for (int[] key : keys) {
            click(root, key[0]);
            // getNextStartedActivity consumes the intent, so each loop pass sees only the activity
            // its own click started.
            assertEquals(key[1], shadowOf(wallet).getNextStartedActivity().getIntExtra("key_fragment", 0));
        }
    }

    @Test
    public void withdrawChecksFormMinimumBalanceAndPayPassword() throws Exception {
        signIn("1");
        ContentActivity screen = open(361, null);
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_use).endsWith("500.00"));
        click(root, R.id.tv_submit);
        waitForToast("请输入提现账号");
        type(root, R.id.ed_zhanghu, "6222000000000002");
        click(root, R.id.tv_submit);
        waitForToast("请输入提现金额");
        type(root, R.id.edit_jine, "80");
        click(root, R.id.tv_submit);
        // 80 is under the withdrawal minimum of 100 that the screen enforces; the server handler
        // only needs an amount above zero.
        waitForToast("提现金额不应小于100");
        // A lone dot is no number, and the screen reports it the same way as an empty amount.
        type(root, R.id.edit_jine, ".");
        click(root, R.id.tv_submit);
        waitForToast("请输入提现金额");
        type(root, R.id.edit_jine, "600");
        click(root, R.id.tv_submit);
        waitForToast("余额不足");
        // 600 is over the 500.00 balance, and the screen refuses it before any pay-password dialog
        // opens.
        assertNull(payDialog(screen));

        type(root, R.id.edit_jine, "120");
        click(root, R.id.tv_submit);
        // The server checks the pay password first, so a wrong one fails before the balance is
        // touched or a record is written.
        payPassword(screen, "000000");
        waitForToast("支付密码错误");
        assertFalse(screen.isFinishing());
        assertEquals("500.00", balance("1"));
        // The one record is the one member 1 had before the test.
        assertEquals(1, AppServer.store().where("moneyRecords", "member_id", "1").size());
    }

    @Test
    public void transferChecksFormAndServerRefusesWrongPasswordAndShortBalance() throws Exception {
        signIn("1");
        ContentActivity screen = open(368, null);
        View root = screen.getWindow().getDecorView();
        click(root, R.id.tv_submit);
        waitForToast("请输入对方账号");
        type(root, R.id.ed_zhanghu, "13800000002");
        click(root, R.id.tv_submit);
        waitForToast("请输入转账金额");
        type(root, R.id.edit_jine, "30");
        click(root, R.id.tv_submit);
        // An empty password is refused by the dialog itself, so no request reaches the server.
        payPassword(screen, "");
        waitForToast("请输入支付密码");
        payPassword(screen, "000000");
        waitForToast("支付密码错误");
        // The dialog stays open after a wrong password, so the next payPassword call reuses it.
        assertTrue(payDialog(screen).getDialog().isShowing());

        // The amount changes to 600 while the dialog is already open, after the screen's own
        // checks passed with 30, so this time the server finds the balance short: 500.00 < 600.
        type(root, R.id.edit_jine, "600");
        payPassword(screen, "123456");
        waitForToast("余额不足");
        assertFalse(screen.isFinishing());
        assertEquals("500.00", balance("1"));
        assertEquals("100.00", balance("2"));
        // The one transfer row is the one already stored; nothing is inserted because the balance
        // check fails first.
        assertEquals(1, AppServer.store().table("transfers").size());
    }

    @Test
    public void rechargeChecksAmountAndOneChannel() throws Exception {
        signIn("2");
        ContentActivity screen = open(369, null);
        View root = screen.getWindow().getDecorView();
        click(root, R.id.tv_submit);
        waitForToast("请输入充值金额");
        type(root, R.id.edit_jine, "50");
        click(root, R.id.mRadioButton_wechat);
        // A second click unchecks WeChat, leaving no channel at all.
        click(root, R.id.mRadioButton_wechat);
        click(root, R.id.tv_submit);
        waitForToast("请选择支付方式");

        click(root, R.id.mRadioButton_wechat);
        click(root, R.id.mRadioButton_alipay);
        // The two channel checkboxes exclude each other: checking Alipay clears WeChat.
        assertFalse(((CheckBox) root.findViewById(R.id.mRadioButton_wechat)).isChecked());
        click(root, R.id.tv_submit);
        Intent pay = waitForPayment(screen);
        assertTrue(pay.getStringExtra(PaymentActivity.EXTRA_CHARGE).contains("\"channel\":\"alipay\""));
    }

    @Test
    public void rechargeStaysOnFailedPaymentAndClosesOnPaidOne() throws Exception {
        signIn("2");
        ContentActivity screen = open(369, null);
        View root = screen.getWindow().getDecorView();
        type(root, R.id.edit_jine, "50");
        click(root, R.id.mRadioButton_alipay);
        // setTestPayResult is static, so the finally block puts back the default answer for the
        // tests that follow.
        try {
            PaymentActivity.setTestPayResult("fail");
            click(root, R.id.tv_submit);
            payWithStandIn(screen, waitForPayment(screen));
            waitForToast("充值失败");
            assertFalse(screen.isFinishing());
            // waitForPayment only peeks, so the first payment intent is consumed here; otherwise
            // the second waitForPayment would return it again.
            shadowOf(screen).getNextStartedActivityForResult();

            PaymentActivity.setTestPayResult("success");
            click(root, R.id.tv_submit);
            payWithStandIn(screen, waitForPayment(screen));
            waitForToast("充值成功");
            assertTrue(screen.isFinishing());
        } finally {
            PaymentActivity.setTestPayResult(null);
        }
    }

    @Test
    public void scanPayChecksAmountMethodBalanceAndPayPassword() throws Exception {
        signIn("3");
        ContentActivity screen = open(344, merchant("1"));
        final View root = screen.getWindow().getDecorView();
        // Member 3 can use only 5.00.
        waitUntil(() -> text(root, R.id.tv_usable).equals("(¥5.00)"));
        click(root, R.id.tv_submit);
        waitForToast("请输入支付金额");
        type(root, R.id.edit_jine, "10");
        // The wallet checkbox starts checked, so this click leaves no payment method at all.
        click(root, R.id.mcheck_wallet);
        click(root, R.id.tv_submit);
        waitForToast("请选择支付方式");
        click(root, R.id.mcheck_wallet);
        click(root, R.id.tv_submit);
        // 10 is over the 5.00 balance, and the screen refuses it without opening the pay dialog.
        waitForToast("余额不足");
        assertNull(payDialog(screen));

        type(root, R.id.edit_jine, "3");
        click(root, R.id.tv_submit);
        payPassword(screen, "000000");
        // The server inserts the scan-pay order before checking the password and removes it again
        // on the failure, so no sweep_code order is left.
        waitForToast("支付密码错误");
        assertEquals("5.00", balance("3"));
        assertTrue(AppServer.store().where("orders", "order_type", "sweep_code").isEmpty());
    }

    @Test
    public void scanPayWithWalletAndAlipayStaysUnpaidWhenPingppAnswersUnpaid() throws Exception {
        signIn("1");
        ContentActivity screen = open(344, merchant("1"));
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_usable).equals("(¥500.00)"));
        type(root, R.id.edit_jine, "600");
        click(root, R.id.mRadioButton_wechat);
        click(root, R.id.mRadioButton_alipay);
        assertFalse(((CheckBox) root.findViewById(R.id.mRadioButton_wechat)).isChecked());
        click(root, R.id.tv_submit);
        payPassword(screen, "123456");
        Intent pay = waitForPayment(screen);
        String charge = pay.getStringExtra(PaymentActivity.EXTRA_CHARGE);
        // Wallet plus Alipay pays only what the balance cannot cover: 600 - min(500, 600) =
        // 100.00, sent as amount 10000 in hundredths.
        assertTrue(charge, charge.contains("\"channel\":\"alipay\"") && charge.contains("\"amount\":10000"));
        payWithStandIn(screen, pay);
        waitForToast("取消支付");
        assertFalse(screen.isFinishing());
        // A mixed payment only creates a charge, so the balance stays at 500.00 and the order
        // stays wait_pay until the charge is paid.
        assertEquals("500.00", balance("1"));
        JsonObject order = AppServer.store().where("orders", "order_type", "sweep_code").get(0);
        assertEquals("wait_pay", Store.str(order, "order_state"));
    }

    @Test
    public void scanPayRefusesAnAmountThatIsNoNumberAndPaysWhenTheMemberLookupFailed() throws Exception {
        signIn("1");
        // Stopping the server before opening the screen makes both its loads fail, each with its
        // own toast.
        AppServer.stop();
        ContentActivity screen = open(344, merchant("1"));
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> ShadowToast.shownToastCount() == 2); // the member and the merchant
        startServer();
        type(root, R.id.edit_jine, ".");
        click(root, R.id.tv_submit);
        waitForToast("请输入支付金额");
        assertNull(payDialog(screen));

        // Although the balance never loaded on the screen, the form lets 50 through and the server
        // pays it from 500.00, leaving 450.00.
        type(root, R.id.edit_jine, "50");
        click(root, R.id.tv_submit);
        payPassword(screen, "123456");
        waitForToast("支付成功");
        assertTrue(screen.isFinishing());
        assertEquals(356, shadowOf(screen).getNextStartedActivity().getIntExtra("key_fragment", 0));
        assertEquals("450.00", balance("1"));
    }

    @Test
    public void scanPayAndTransferSendASignedOutUserToLogin() throws Exception {
        // No signIn comes first, so both screens run with no signed-in member.
        ContentActivity transfer = open(368, null);
        type(root(transfer), R.id.ed_zhanghu, "13800000002");
        type(root(transfer), R.id.edit_jine, "30");
        ContentActivity scan = open(344, merchant("1"));
        type(root(scan), R.id.edit_jine, "3");
        for (ContentActivity screen : new ContentActivity[]{transfer, scan}) {
            click(root(screen), R.id.tv_submit);
            // Submitting with no signed-in member starts the screen keyed 265 instead of opening
            // the pay dialog.
            assertEquals(265, shadowOf(screen).getNextStartedActivity().getIntExtra("key_fragment", 0));
            assertNull(payDialog(screen));
        }
    }

    @Test
    public void transferRecordsAskAgainForAFailedPageAndStopAFailedRefresh() throws Exception {
        signIn("1");
        // With these eleven and member 1's earlier transfer there are twelve records: a full first
        // page of ten and two on the second.
        addTransfers();
        ContentActivity screen = open(371, null);
        final RecyclerView records = (RecyclerView) screen.findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows(records) == 10);
        AppServer.stop();
        records.scrollToPosition(9);
        idle();
        // The sleep gives the failing request for page two time to come back before the looper
        // runs.
        Thread.sleep(500); // the next page fails
        idle();
        startServer();
        // The transfers are added again after startServer, and the later wait for exactly 12 rows
        // holds only if the restarted store holds the earlier transfer plus these eleven.
        addTransfers();
        records.getAdapter().notifyDataSetChanged(); // the last row is bound again
        idle();
        waitUntil(() -> rows(records) == 12);

        AppServer.stop();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.mSwipeRefreshLayout);
        // The spinner is turned on by hand and the listener called directly, so the test sees that
        // a failed refresh turns it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) screen(screen)).onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
    }

    @Test
    public void transferRecordsLoadTheNextPageAtTheEnd() throws Exception {
        signIn("1");
        addTransfers();
        ContentActivity screen = open(371, null);
        final RecyclerView records = (RecyclerView) screen.findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows(records) == 10);
        // Row 0 is the newest added transfer, the one of 20.00 sent by member 1.
        assertEquals("-20.00", rowText(records, 0, R.id.tv_amount));
        records.scrollToPosition(9);
        idle();
        // Scrolling to the last of the first ten rows asks for the second page, which holds the
        // remaining two.
        waitUntil(() -> rows(records) == 12);
        // Row 11, the last one, is the earlier transfer that member 1 received.
        assertEquals("+20.00", rowText(records, 11, R.id.tv_amount));
    }

    /** Eleven more transfers of member 1, so that its records fill two pages. */
    private static void addTransfers() {
        // i runs from 10 to 20, so each transfer's amount and day of create_time grow together,
        // and the newest-first order lists them from 20.00 down to 10.00.
        for (int i = 10; i < 21; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("member_id", "1");
            t.addProperty("member_account", "13800000001");
            t.addProperty("recept_member_id", "2");
            t.addProperty("recept_member_account", "13800000002");
            t.addProperty("transfer_money", i + ".00");
            t.addProperty("create_time", "2024-03-" + i + " 10:00:00.0");
            AppServer.store().insert("transfers", "transfer_id", t);
        }
    }

    private static Bundle merchant(String id) {
        // The scan-pay screen reads the merchant id from the "id" extra, as
        // scanPayMerchantFromBalanceAndRecordShows passes it.
        Bundle extras = new Bundle();
        extras.putString("id", id);
        return extras;
    }

    @Test
    public void aRotatedScanPayKeepsItsMerchant() throws Exception {
        signIn("3");
        // The screen is opened for merchant 1 and handed to rotate together with the merchant name
        // the test expects to see after rotation.
        rotate(open(344, merchant("1")), "沅水小厨");
    }
}
