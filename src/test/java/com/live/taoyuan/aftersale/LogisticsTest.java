/*
 * Covers the return-logistics form, reached from the refund detail screen or opened directly with
 * key 343. A company is picked from a drop-down popup, three text fields are filled, and the form
 * is submitted for refund 1 in the AppServer store. pickCompany retries the popup until the
 * company list has loaded, then taps a row and expects the popup to close. The tests check that
 * the detail screen updates after a successful submit, that the fields are checked in order, and
 * that a refusal keeps the form open with nothing stored.
 */
package com.live.taoyuan.aftersale;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending the returned goods' logistics for an accepted refund. */
public class LogisticsTest extends AfterSaleTestBase {

    /** Picks the company of the given row in the drop-down, reopening it until the companies are in. */
    private void pickCompany(View root, int position) throws Exception {
        // Each attempt opens the drop-down. If the companies have not arrived yet, it dismisses
        // the popup so the next click builds a fresh one; returning true leaves the loaded popup
        // showing.
        waitUntil(() -> {
            click(root, R.id.tv_Logistics);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView list = (RecyclerView) popup.getContentView().findViewById(R.id.mRecyclerView);
            if (list.getAdapter().getItemCount() > position) {
                return true;
            }
            popup.dismiss();
            return false;
        });
        // The latest popup is the one left open by the successful attempt.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking a company must also close the popup.
        tap((RecyclerView) popup.getContentView().findViewById(R.id.mRecyclerView), position, 0);
        assertFalse(popup.isShowing());
    }

    @Test
    public void returnLogisticsAreSentFromTheRefundsDetails() throws Exception {
        signIn("1");
        // Refund 1 is linked to order 1, goods 7 and specification 701 in the store before the
        // detail screen loads it.
        JsonObject refund = row("refunds", "refund_id", "1");
        refund.addProperty("order_id", "1");
        refund.addProperty("goods_id", "7");
        refund.addProperty("specification_id", "701");
        ContentActivity detail = open(325, state("1"));
        View detailRoot = root(detail);
        // The third button is awaited by its label, which is the detail screen's offer to send
        // return logistics.
        waitUntil(() -> "填写退货物流".equals(text(detailRoot, R.id.tv_state3)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_state3).getVisibility());
        click(detailRoot, R.id.tv_state3);

        ContentActivity activity = follow(detail);
        View root = root(activity);
        // Company row 1 is the one whose name the next assertion expects.
        pickCompany(root, 1);
        assertEquals("中通快递", text(root, R.id.tv_Logistics));
        type(root, R.id.edit_no, "ZT1234567");
        type(root, R.id.edit_name, "张三");
        type(root, R.id.edit_phone, "13800000001");
        click(root, R.id.tv_submit);
        waitForToast("提交成功");
        assertTrue(activity.isFinishing());
        assertEquals("中通快递", field("refunds", "refund_id", "1", "logistics_name"));
        assertEquals("ZT1234567", field("refunds", "refund_id", "1", "logistics_no"));
        assertEquals("张三", field("refunds", "refund_id", "1", "member_name"));
        assertEquals("13800000001", field("refunds", "refund_id", "1", "member_phone"));

        // Back on the detail screen, the sent logistics and the returner's name appear and the
        // send button is hidden.
        waitUntil(() -> "退货物流：中通快递".equals(text(detailRoot, R.id.tv_wuliu)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_lc).getVisibility());
        assertEquals("退货人姓名：张三", text(detailRoot, R.id.tv_name));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_state3).getVisibility());
    }

    @Test
    public void formChecksEachFieldInTurn() throws Exception {
        signIn("1");
        ContentActivity activity = open(343, state("1"));
        View root = root(activity);
        // No company is picked here, yet the first toast concerns the number. The checks then
        // follow in order: number, name, phone.
        click(root, R.id.tv_submit);
        waitForToast("请输入物流单号");
        type(root, R.id.edit_no, "SF1");
        click(root, R.id.tv_submit);
        waitForToast("请输入退货人姓名");
        type(root, R.id.edit_name, "张三");
        click(root, R.id.tv_submit);
        waitForToast("请输入联系电话");
        // None of the refused attempts stored anything, so logistics_no is still empty.
        assertEquals("", field("refunds", "refund_id", "1", "logistics_no"));
    }

    @Test
    public void refusedLogisticsKeepTheFormOpen() throws Exception {
        signIn("1");
        // Setting the refund back to wait_review makes this submission fail.
        row("refunds", "refund_id", "1").addProperty("refund_state", "wait_review");
        ContentActivity activity = open(343, state("1"));
        View root = root(activity);
        pickCompany(root, 0);
        type(root, R.id.edit_no, "SF1");
        type(root, R.id.edit_name, "张三");
        type(root, R.id.edit_phone, "13800000001");
        click(root, R.id.tv_submit);
        // No toast text is asserted. The test waits until the latest dialog is absent or
        // dismissed, then checks that the form is open and the store unchanged.
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
                || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("", field("refunds", "refund_id", "1", "logistics_no"));
    }
}
