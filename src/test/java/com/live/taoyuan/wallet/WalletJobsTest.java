/*
 * Each test signs a seeded member in, opens a ContentActivity by its key_fragment number, drives
 * its views with the helpers of WalletTestBase and AppTestBase, and then checks both what the
 * screen shows and the rows that AppServer.store() now holds. Server answers arrive
 * asynchronously, so every check on loaded data sits behind waitUntil or waitForToast rather than
 * right after a click. Balances are read back with balance(), which returns the member's is_use
 * field, so the expected figures follow the Actions handlers: a withdrawal, transfer or balance
 * payment lowers is_use at once, while a recharge only writes a record and a charge. Record lists
 * are reached afterwards through follow, which clicks rightTxt on the same screen.
 */
package com.live.taoyuan.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;

import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet jobs, each driven on its screen against the server stand-in: the wallet with its
 * three tabs, recharge through the Ping++ stand-in, withdraw, transfer and scan pay, each with its
 * records.
 */
public class WalletJobsTest extends WalletTestBase {

    @Test
    public void walletShowsBalanceRebatesUsesAndAgreement() throws Exception {
        signIn("1");
        ContentActivity wallet = open(260, null);
        final View root = wallet.getWindow().getDecorView();
        // The total is filled in only after the member detail comes back, so the test waits for
        // tv_total to be non-empty before comparing it with the member row's sum_amount.
        waitUntil(() -> !text(root, R.id.tv_total).isEmpty());
        JsonObject me = AppServer.store().find("members", "member_id", "1");
        assertEquals(Store.str(me, "sum_amount"), text(root, R.id.tv_total));
        assertEquals("可使用：" + Store.str(me, "is_use"), text(root, R.id.tv_use));
        // Member 1 gets no recharge button here, while WalletRulesTest shows member 2 getting it
        // together with the transfer and withdraw buttons.
        assertEquals(View.GONE, root.findViewById(R.id.tv_chongzhi).getVisibility());

        ViewPager pager = (ViewPager) root.findViewById(R.id.mViewPager);
        // Each tab's list lives in its own fragment view, reached through the pager's adapter
        // rather than the activity, because all three pages reuse the id mRecyclerView.
        final RecyclerView rebates = (RecyclerView) page(pager, 0).findViewById(R.id.mRecyclerView);
        // Waiting for at least two rows and then requiring the exact count catches both a
        // half-loaded list and extra rows.
        waitUntil(() -> rows(rebates) >= 2);
        assertEquals(AppServer.store().where("rebates", "member_id", "1").size(), rows(rebates));
        // The rebate list is sorted newest first by create_time on the server, so row 0 is the
        // newest rebate of member 1 and row 1 the one before it.
        assertEquals("+14.95", rowText(rebates, 0, R.id.tv_amount));
        assertEquals("-4.95", rowText(rebates, 1, R.id.tv_amount));
        tab(root, 1);
        final RecyclerView uses = (RecyclerView) page(pager, 1).findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows(uses) == 1);
        assertEquals("订单：202403050001", rowText(uses, 0, R.id.tv_order_num));

        tab(root, 2);
        final WebView web = (WebView) page(pager, 2).findViewById(R.id.webView);
        // The third tab only loads a page, so the test waits until the WebView has a last loaded
        // URL and then checks just its ending, leaving the base address free.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("html/wallet_rules.html"));
    }

    @Test
    public void rechargeAsksPingppWhichAnswersUnpaidAndRecordShows() throws Exception {
        signIn("2");
        ContentActivity screen = open(369, null);
        View root = screen.getWindow().getDecorView();
        type(root, R.id.edit_jine, "50");
        // The WeChat checkbox must show up as channel wx in the charge JSON that the server builds
        // from the request's channel.
        click(root, R.id.mRadioButton_wechat);
        click(root, R.id.tv_submit);
        Intent pay = waitForPayment(screen);
        assertTrue(pay.getStringExtra(PaymentActivity.EXTRA_CHARGE).contains("\"channel\":\"wx\""));
        // No setTestPayResult call comes first, so the PaymentActivity answers with its default
        // result, which the screen reports with the cancel toast.
        payWithStandIn(screen, pay);
        waitForToast("取消充值");
        // The balance stays at 100.00 because the recharge handler only inserts a moneyRecords row
        // and returns a charge; it never adds to is_use.
        assertEquals("100.00", balance("2"));
        // The record is written before any payment, so an unpaid recharge still leaves exactly one
        // row.
        assertEquals(1, AppServer.store().where("moneyRecords", "member_id", "2").size());

        RecyclerView records = follow(screen, R.id.rightTxt);
        assertEquals(1, rows(records));
        assertEquals("充值", rowText(records, 0, R.id.tv_type));
        assertEquals("50.00", rowText(records, 0, R.id.tv_amount));
        // A recharge row carries no apply_state, unlike a withdrawal's wait_review, and the test
        // expects an empty state text for it.
        assertEquals("", rowText(records, 0, R.id.tv_state));
    }

    @Test
    public void withdrawWithPayPasswordAndRecordsShow() throws Exception {
        signIn("1");
        ContentActivity screen = open(361, null);
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_use).equals("可提现余额：¥500.00"));
        type(root, R.id.ed_zhanghu, "6222000000000002");
        type(root, R.id.edit_jine, "120");
        click(root, R.id.tv_submit);
        payPassword(screen, "123456");
        waitForToast("提现申请已提交");
        assertTrue(screen.isFinishing());
        // The withdrawal takes 120 from is_use at once: 500.00 - 120 = 380.00, before any review
        // of the request.
        assertEquals("380.00", balance("1"));

        RecyclerView records = follow(screen, R.id.rightTxt);
        // Two rows: the new withdrawal on top, since records come newest first, and the one record
        // member 1 already had.
        assertEquals(2, rows(records));
        assertEquals("120.00", rowText(records, 0, R.id.tv_amount));
        assertEquals("提现审核中", rowText(records, 0, R.id.tv_state));
    }

    @Test
    public void transferToMemberWithPayPasswordAndRecordsShow() throws Exception {
        signIn("1");
        ContentActivity screen = open(368, null);
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_use).equals("可用余额：¥500.00"));
        type(root, R.id.ed_zhanghu, "13800000002");
        type(root, R.id.edit_jine, "30");
        click(root, R.id.tv_submit);
        payPassword(screen, "123456");
        waitForToast("转账成功");
        assertTrue(screen.isFinishing());
        // The transfer takes 30 from member 1 and adds 30 to member 2: 500.00 to 470.00 and 100.00
        // to 130.00.
        assertEquals("470.00", balance("1"));
        assertEquals("130.00", balance("2"));

        RecyclerView records = follow(screen, R.id.rightTxt);
        // Row 0 is the new outgoing transfer; row 1 is the earlier transfer in which member 1
        // received 20.00, listed last because it is older.
        assertEquals(2, rows(records));
        assertEquals("转账-转给13800000002", rowText(records, 0, R.id.tv_type));
        assertEquals("-30.00", rowText(records, 0, R.id.tv_amount));
        assertEquals("+20.00", rowText(records, 1, R.id.tv_amount));
    }

    @Test
    public void scanPayMerchantFromBalanceAndRecordShows() throws Exception {
        signIn("1");
        Bundle extras = new Bundle();
        extras.putString("id", "1");
        ContentActivity screen = open(344, extras);
        final View root = screen.getWindow().getDecorView();
        // The usable balance and the merchant name come from two separate requests, so the form is
        // filled only after both have arrived.
        waitUntil(() -> text(root, R.id.tv_usable).equals("(¥500.00)") && text(root, R.id.tv_merchants).equals("沅水小厨"));
        type(root, R.id.edit_jine, "50");
        click(root, R.id.tv_submit);
        payPassword(screen, "123456");
        waitForToast("支付成功");
        assertTrue(screen.isFinishing());
        // After paying, the screen finishes and starts the screen keyed 356 with state "1";
        // getNextStartedActivity consumes that intent.
        Intent vip = shadowOf(screen).getNextStartedActivity();
        assertEquals(356, vip.getIntExtra("key_fragment", 0));
        assertEquals("1", vip.getStringExtra("state"));
        assertEquals("450.00", balance("1"));
        List<JsonObject> paid = AppServer.store().where("orders", "order_type", "sweep_code");
        assertEquals(1, paid.size());
        // A balance payment marks the order's pay_channel as balance_pay; the order itself has
        // order_type sweep_code.
        assertEquals("balance_pay", Store.str(paid.get(0), "pay_channel"));

        ContentActivity list = open(352, null);
        final RecyclerView records = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows(records) == 1);
        assertEquals("扫码付款给-沅水小厨", rowText(records, 0, R.id.tv_order_num));
        assertEquals("-50.00", rowText(records, 0, R.id.tv_amount));
    }

    /**
     * Relies on the adapter's getItem returning the fragment that is already attached to the
     * pager; a new unattached fragment would have no view and the caller would fail on null.
     */
    private View page(ViewPager pager, int page) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    private void tab(View root, int index) {
        ((TabLayout) root.findViewById(R.id.mTabLayout)).getTabAt(index).select();
        // Selecting the tab only starts loading its page, so idle runs the main looper before the
        // caller looks at that page.
        idle();
    }
}
