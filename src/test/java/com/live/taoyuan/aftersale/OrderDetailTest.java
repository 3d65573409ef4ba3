/*
 * Drives the order-detail screen through its three entries and checks both the screen and the
 * server store. The fields read are the loaded ones, and the buttons pressed are the state
 * buttons. Each test signs in a member, opens a screen number with an order id as its state, and
 * waits for the details to fill before asserting, since they arrive asynchronously. Button actions
 * are answered with "确定" and end in a toast, after which the stored order row is read back.
 */
package com.live.taoyuan.aftersale;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order's details, online (306), offline (342) and from an order message (375). */
public class OrderDetailTest extends AfterSaleTestBase {

    /**
     * The goods list of the details; rows are read by adapter position, and position 1 holds the
     * first goods line here.
     */
    private static RecyclerView goods(ContentActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.mRecyclerView);
    }

    private static int visibility(ContentActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void onlineOrderShowsItsDetailsAndConfirmsReceipt() throws Exception {
        signIn("1");
        ContentActivity activity = open(306, state("1"));
        View root = root(activity);
        // Waits until the order number view holds more than 5 characters, taken as the sign that
        // the details answer has arrived; the asserts below would otherwise read the unfilled
        // layout.
        waitUntil(() -> text(root, R.id.tv_order_num).length() > 5);
        assertEquals("订单编号：202403050001", text(root, R.id.tv_order_num));
        assertEquals("收货地址：湖南省常德市武陵区漳江路100号", text(root, R.id.tv_address));
        assertEquals("张三", text(root, R.id.tv_name));
        assertEquals("¥299.00", text(root, R.id.tv_shifukuang));
        assertEquals("老人手机", rowText(goods(activity), 1, R.id.tv_good_name));
        assertEquals("查看物流", text(root, R.id.tv_state2));
        assertEquals("确认收货", text(root, R.id.tv_state3));

        click(root, R.id.tv_state3);
        answer("确定");
        waitForToast("确认收货成功");
        // Confirmation is checked in the store too: order 1 must now be in wait_assessment.
        assertEquals("wait_assessment", field("orders", "order_id", "1", "order_state"));
        // The same button is relabelled after the refresh, and pressing it again opens a screen
        // that receives the order id "1" as its state.
        waitUntil(() -> "待评价".equals(text(root, R.id.tv_state3)));
        click(root, R.id.tv_state3);
        assertEquals("1", follow(activity).getIntent().getStringExtra("state"));
    }

    @Test
    public void offlineOrderHidesTheDeliveryRowsAndIsCancelled() throws Exception {
        signIn("1");
        ContentActivity activity = open(342, state("2"));
        View root = root(activity);
        waitUntil(() -> text(root, R.id.tv_order_num).length() > 5);
        assertEquals(View.GONE, visibility(activity, R.id.ll_1));
        assertEquals(View.GONE, visibility(activity, R.id.ll_peisong_type));
        assertEquals("少辣", text(root, R.id.tv_liuyan));
        // The adapter holds two items besides the goods lines, so this expects 4 items in all,
        // that is 2 goods.
        assertEquals(2, goods(activity).getAdapter().getItemCount() - 2);
        assertEquals(View.GONE, visibility(activity, R.id.tv_state2));
        // Cancel first, then delete: the delete label only appears in tv_state3 once the order is
        // cancelled, and deleting finishes the screen.
        click(root, R.id.tv_state1);
        answer("确定");
        waitForToast("取消成功");
        assertEquals("cancel", field("orders", "order_id", "2", "order_state"));
        waitUntil(() -> "删除订单".equals(text(root, R.id.tv_state3)));
        click(root, R.id.tv_state3);
        answer("确定");
        waitForToast("删除成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineOrderSentByPostShowsItsAddress() throws Exception {
        signIn("1");
        // Setting is_send and a name on stored order 2 before opening makes the offline order show
        // the delivery rows that the previous test finds hidden.
        row("orders", "order_id", "2").addProperty("is_send", "1");
        row("orders", "order_id", "2").addProperty("address_name", "李四");
        ContentActivity activity = open(342, state("2"));
        waitUntil(() -> "李四".equals(text(root(activity), R.id.tv_name)));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_1));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_peisong));
    }

    @Test
    public void orderFromAMessageShowsItsDetails() throws Exception {
        signIn("1");
        ContentActivity activity = open(375, state("2"));
        View root = root(activity);
        waitUntil(() -> text(root, R.id.tv_order_num).length() > 5);
        assertEquals("订单编号：202403060002", text(root, R.id.tv_order_num));
        assertEquals("订单创建时间：2024-03-06 12:00:00", text(root, R.id.tv_create_time));
        assertEquals(View.GONE, visibility(activity, R.id.ll_1));
        assertEquals("红烧肉", rowText(goods(activity), 1, R.id.tv_good_name));
    }

    @Test
    public void anotherMembersOrderIsRefused() throws Exception {
        // Member 3 asks for member 1's order; the screen shows the refusal toast and keeps the
        // action button hidden.
        signIn("3");
        ContentActivity activity = open(306, state("1"));
        waitForToast("订单不存在");
        assertEquals(View.GONE, visibility(activity, R.id.tv_state3));
    }

    @Test
    public void unpaidOrderGoesToPayment() throws Exception {
        signIn("1");
        ContentActivity activity = open(342, state("2"));
        waitUntil(() -> "付款".equals(text(root(activity), R.id.tv_state3)));
        click(root(activity), R.id.tv_state3);
        // Paying starts another activity: fragment 355 with the order id as state and the amount
        // "50.00" in the type extra.
        android.content.Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(355, pay.getIntExtra("key_fragment", 0));
        assertEquals("2", pay.getStringExtra("state"));
        assertEquals("50.00", pay.getStringExtra("type"));
    }

    @Test
    public void aRotatedOrderFromAMessageKeepsItsOrder() throws Exception {
        signIn("1");
        // Rotating must bring back the same order, checked by its order number text.
        rotate(open(375, state("2")), "订单编号：202403060002");
    }
}
