/*
 * Exercises the order lists, online under screen 256 and offline under 341, where a tab pager
 * holds one list per order state and the opening state picks the tab. Tests seed or alter rows in
 * the server store, open a list and wait for its first page. They then tap row buttons, answer the
 * confirmation, and check both the toast and the stored order state. Paging is driven by scrolling
 * to the last loaded row, after which the next page is waited for.
 */
package com.live.taoyuan.aftersale;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;

import org.junit.Test;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "My orders" and the offline orders: tabs by state, more pages, and the row buttons. */
public class OrderListTest extends AfterSaleTestBase {

    /** The order list of the tab the pager shows, once its first answer is in. */
    private RecyclerView shownList(ContentActivity activity) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
        // Takes the fragment of the current tab from the pager's adapter and looks up the list in
        // that fragment's view, so it reads whichever tab is selected at call time.
        RecyclerView list = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getView().findViewById(R.id.mRecyclerView);
        // The list starts empty; any item means the first answer has been bound.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void onlineTabListsItsStatePageByPage() throws Exception {
        signIn("1");
        // Eleven copies of order 1 in wait_send give one full page of 10 plus one row for a second
        // page.
        for (int i = 0; i < 11; i++) {
            JsonObject order = new Gson().fromJson(row("orders", "order_id", "1").toString(), JsonObject.class);
            order.addProperty("order_state", "wait_send");
            // i % 9 + 1 keeps the day a single digit after the "0": i = 0 gives day 01, i = 9
            // wraps back to 01 and i = 10 gives 02.
            order.addProperty("create_time", "2024-04-0" + (i % 9 + 1) + " 10:00:00.0");
            AppServer.store().insert("orders", "order_id", order);
        }
        ContentActivity activity = open(256, state("wait_send"));
        // Opening with state wait_send selects tab 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
        RecyclerView list = shownList(activity);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to position 9, the last of the first page, must bring in the eleventh order.
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // Back to the top so row 0 is laid out again before its texts are read.
        list.scrollToPosition(0);
        idle();
        assertEquals("待发货", rowText(list, 0, R.id.tv_order_status));
        assertEquals("申请退款", rowText(list, 0, R.id.tv_state3));

        ((android.support.design.widget.TabLayout) activity.findViewById(R.id.mTabLayout)).getTabAt(3).select();
        idle();
        RecyclerView receiving = shownList(activity);
        assertEquals(1, receiving.getAdapter().getItemCount());
        assertEquals("订单编号：202403050001", rowText(receiving, 0, R.id.tv_order_num));
    }

    @Test
    public void offlineUnpaidOrderIsCancelled() throws Exception {
        signIn("1");
        ContentActivity activity = open(341, state("wait_pay"));
        RecyclerView list = shownList(activity);
        assertEquals("订单编号：202403060002", rowText(list, 0, R.id.tv_order_num));
        assertEquals("2", rowText(list, 0, R.id.tv_good_num));
        tap(list, 0, R.id.tv_state1);
        answer("确定");
        waitForToast("取消成功");
        assertEquals("cancel", field("orders", "order_id", "2", "order_state"));
        // After cancelling, the wait_pay tab keeps a single item with no order number view, so no
        // order row is left in it.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_order_num) == null);
    }

    @Test
    public void receivedOrderIsConfirmed() throws Exception {
        signIn("1");
        ContentActivity activity = open(256, state("wait_receive"));
        RecyclerView list = shownList(activity);
        assertEquals("确认收货", rowText(list, 0, R.id.tv_state3));
        tap(list, 0, R.id.tv_state3);
        answer("确定");
        waitForToast("确认收货成功");
        assertEquals("wait_assessment", field("orders", "order_id", "1", "order_state"));
    }

    @Test
    public void finishedOrderIsDeleted() throws Exception {
        signIn("1");
        // Order 3 is ended so the tab opened with an empty state lists it as the second row beside
        // order 1.
        row("orders", "order_id", "3").addProperty("order_state", "end");
        ContentActivity activity = open(256, state(""));
        RecyclerView list = shownList(activity);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("已完成", rowText(list, 1, R.id.tv_order_status));
        tap(list, 1, R.id.tv_state3);
        answer("确定");
        waitForToast("删除成功");
        // Deletion removes the stored row outright rather than changing its state, and the list
        // then shrinks to one item.
        assertNull(row("orders", "order_id", "3"));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void rowOpensTheOrderDetailsOnlineAndOffline() throws Exception {
        signIn("1");
        ContentActivity online = open(256, state("wait_receive"));
        // Tapping with id 0 starts the detail activity: 306 with order 1 online, and below, 342
        // with order 2 offline.
        tap(shownList(online), 0, 0);
        android.content.Intent next = shadowOf(online).getNextStartedActivity();
        assertEquals(306, next.getIntExtra("key_fragment", 0));
        assertEquals("1", next.getStringExtra("state"));
        ContentActivity offline = open(341, state("wait_pay"));
        tap(shownList(offline), 0, 0);
        next = shadowOf(offline).getNextStartedActivity();
        assertEquals(342, next.getIntExtra("key_fragment", 0));
        assertEquals("2", next.getStringExtra("state"));
    }

    @Test
    public void offlineRowsHideTheOnlineOnlyButtons() throws Exception {
        signIn("1");
        // Moving offline order 2 to wait_receive lets both lists show a wait_receive row for
        // comparison.
        row("orders", "order_id", "2").addProperty("order_state", "wait_receive");
        RecyclerView online = shownList(open(256, state("wait_receive")));
        RecyclerView offline = shownList(open(341, state("wait_receive")));
        assertTrue(shown(online, 0, R.id.tv_state2));
        assertEquals("查看物流", rowText(online, 0, R.id.tv_state2));
        // The offline row hides the tv_state2 button that the online row shows, while both offer
        // confirming receipt in tv_state3.
        assertFalse(shown(offline, 0, R.id.tv_state2));
        assertEquals("确认收货", rowText(offline, 0, R.id.tv_state3));

        row("orders", "order_id", "2").addProperty("order_state", "wait_send");
        RecyclerView offlineSend = shownList(open(341, state("wait_send")));
        // An offline order waiting to be sent shows no tv_state3 button at all.
        assertFalse(shown(offlineSend, 0, R.id.tv_state3));
    }

    @Test
    public void refusedActionReachesTheScreen() throws Exception {
        signIn("1");
        ContentActivity activity = open(256, state("wait_receive"));
        RecyclerView list = shownList(activity);
        // The order ends after the list has loaded, so the row still offers confirmation but the
        // server refuses it, and its message must appear as a toast.
        row("orders", "order_id", "1").addProperty("order_state", "end");
        tap(list, 0, R.id.tv_state3);
        answer("确定");
        waitForToast("该订单不能确认收货");
    }
}
