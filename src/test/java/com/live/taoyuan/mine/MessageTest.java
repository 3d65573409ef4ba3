/*
 * Opens the messages list from the mine tab for member 1 and checks its two stored messages,
 * newest first, including the day label built from each message's time. A tap on a row opens that
 * message's order screen. A long press confirmed in the dialog deletes the message from the store
 * and then from the list.
 */
package com.live.taoyuan.mine;

import android.support.v7.widget.RecyclerView;

import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;

import org.junit.Test;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Messages: the member's list, newest first; a tap opens the message's order, a long press deletes
 * it after confirming.
 */
public class MessageTest extends AppTestBase {

    @Test
    public void opensAMessagesOrderAndDeletesTheMessage() throws Exception {
        signIn("1");
        MainActivity main = launch(MainActivity.class, null);
        click(main.getWindow().getDecorView(), R.id.rb_mine);
        click(main.getWindow().getDecorView(), R.id.tv_message);
        ContentActivity messages = follow(main);
        RecyclerView rows = (RecyclerView) messages.findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("订单已发货", text(rows.getChildAt(0), R.id.tv_message));
        assertEquals("订单号：202403050001", text(rows.getChildAt(0), R.id.tv_order_on));
        assertEquals("2024-03-06 09:30:00", text(rows.getChildAt(0), R.id.tv_time));
        // The day label is the month and day of the full time shown above, without the year.
        assertEquals("3月6日", text(rows.getChildAt(0), R.id.tv_time_day));

        tap(rows, 0, 0);
        ContentActivity order = follow(messages);
        assertEquals(375, order.getIntent().getIntExtra("key_fragment", 0));
        waitUntil(() -> "订单编号：202403050001".equals(text(root(order), R.id.tv_order_num)));

        longPress(rows, 0);
        answer("确定");
        waitForToast("删除成功");
        // The first row is message 1, so deleting it leaves the system notice as the only row.
        assertNull(AppServer.store().find("messages", "msg_id", "1"));
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("系统通知", text(rows.getChildAt(0), R.id.tv_message));
    }
}
