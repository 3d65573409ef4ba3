/*
 * Covers the refund flow against the server store: a goods line of an order opens the refund form,
 * which is filled and submitted, and the stored refund and goods line are then checked. Further
 * tests read the refund list and a refund's details, and cancel a refund under review. They also
 * check the form's validation, the buttons when the details never load, and a redraw of the list.
 * Tests that need a given refund state set it on the stored rows before opening a screen.
 */
package com.live.taoyuan.aftersale;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.RefundsReasons;
import com.live.taoyuan.mvp.activity.ContentActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Refunds: applying for one from an order's goods, the refund orders, a refund's details, cancelling. */
public class RefundTest extends AfterSaleTestBase {

    /**
     * The first goods line of a stored order, where each line keeps its own refund_state.
     */
    private static JsonObject line(String orderId) {
        return row("orders", "order_id", orderId).getAsJsonArray("orderGoodsBeans").get(0).getAsJsonObject();
    }

    /** The refund form for the first goods line of order 1, opened from its "申请退款" button. */
    private ContentActivity applyForm() throws Exception {
        signIn("1");
        // Screen 327 lists the goods of order 1; its single line must be the expected one before
        // its button is tapped.
        ContentActivity goods = open(327, state("1"));
        RecyclerView list = (RecyclerView) goods.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("老人手机", rowText(list, 0, R.id.tv_good_name));
        tap(list, 0, R.id.tv_submit);
        return follow(goods);
    }

    @Test
    public void refundIsAppliedForWithReasonAmountAndImage() throws Exception {
        ContentActivity activity = applyForm();
        View root = root(activity);
        assertEquals("规格：标准版", text(root, R.id.tv_guige));
        // The reason dialog is reopened until its list shows 3 reasons; an attempt made before
        // they load is dismissed so the next click opens a fresh dialog.
        waitUntil(() -> {
            click(root, R.id.tv_reason);
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView reasons = (RecyclerView) dialog.findViewById(R.id.mRecyclerView);
            idle();
            if (reasons.getAdapter().getItemCount() == 3) {
                return true;
            }
            dialog.dismiss();
            return false;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView reasons = (RecyclerView) dialog.findViewById(R.id.mRecyclerView);
        // Checking the reason at position 1 and submitting the dialog writes that reason into
        // tv_reason.
        reasons.getLayoutManager().findViewByPosition(1).findViewById(R.id.cb_Selecte).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        idle();
        assertEquals("与描述不符", text(root, R.id.tv_reason));
        // An amount typed as 199 is stored as "199.00".
        type(root, R.id.edit_price, "199");
        click(root, R.id.img_add);
        pickImage(activity);
        RecyclerView images = (RecyclerView) activity.findViewById(R.id.mRecyclerView);
        // The picked image must show in the image list before submitting, so that it goes with the
        // request.
        waitUntil(() -> images.getAdapter().getItemCount() == 1);
        click(root, R.id.tv_submit);
        waitForToast("退款申请已提交");
        assertTrue(activity.isFinishing());

        // Exactly one refund is stored for order 1, carrying goods 7, the reason, the amount and
        // one image path under images/upload/.
        List<JsonObject> refunds = AppServer.store().where("refunds", "order_id", "1");
        assertEquals(1, refunds.size());
        JsonObject refund = refunds.get(0);
        assertEquals("7", Store.str(refund, "goods_id"));
        assertEquals("与描述不符", Store.str(refund, "refund_desc"));
        assertEquals("199.00", Store.str(refund, "refund_price"));
        JsonArray imgs = refund.getAsJsonArray("refundImgBeans");
        assertEquals(1, imgs.size());
        assertTrue(Store.str(imgs.get(0).getAsJsonObject(), "refund_img").startsWith("images/upload/"));
        // Applying also moves the goods line to wait_review.
        assertEquals("wait_review", Store.str(line("1"), "refund_state"));
    }

    @Test
    public void refundFormChecksReasonAndAmountAndShowsARefusal() throws Exception {
        ContentActivity activity = applyForm();
        View root = root(activity);
        // Checks run in order: reason first, then a blank amount, then a zero amount; each refusal
        // stops the submit.
        click(root, R.id.tv_submit);
        waitForToast("请选择退款原因");
        // A reason posted on the EventBus fills the form without the dialog, moving the check on
        // to the amount.
        EventBus.getDefault().post(new Gson().fromJson("{\"reason_name\":\"不想要了\"}", RefundsReasons.class));
        idle();
        click(root, R.id.tv_submit);
        waitForToast("请输入退款金额");
        type(root, R.id.edit_price, "0");
        click(root, R.id.tv_submit);
        waitForToast("请输入正确的金额");
        assertFalse(activity.isFinishing());
        // None of the refusals leaves the form or stores a refund.
        assertTrue(AppServer.store().where("refunds", "order_id", "1").isEmpty());
    }

    @Test
    public void goodsInRefundShowTheirStateAndOpenNoForm() throws Exception {
        signIn("1");
        ContentActivity goods = open(327, state("3"));
        RecyclerView list = (RecyclerView) goods.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Order 3's goods line is already in refund, so its button shows that state and tapping it
        // starts nothing.
        assertEquals("退款中", rowText(list, 0, R.id.tv_submit));
        tap(list, 0, R.id.tv_submit);
        assertNull(org.robolectric.Shadows.shadowOf(goods).getNextStartedActivity());
    }

    @Test
    public void refundOrdersListAndOpenARefundsDetails() throws Exception {
        signIn("1");
        // Screen 257 takes no state; it lists the member's refunds.
        ContentActivity activity = open(257, null);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("退款中", rowText(list, 0, R.id.tv_order_status));
        assertEquals("订单编号：202403040003", rowText(list, 0, R.id.tv_order_num));
        tap(list, 0, R.id.tv_state3);
        ContentActivity detail = follow(activity);
        View root = root(detail);
        // More than 6 characters means the refund number has been filled in.
        waitUntil(() -> text(root, R.id.tv_refund_no).length() > 6);
        assertEquals("售后单号：T202403060001", text(root, R.id.tv_refund_no));
        assertEquals("退款原因：商品质量问题:包装破损", text(root, R.id.tv_tuikuan_yuanyin));
        assertEquals("¥136.00", text(root, R.id.tv_jine));
        assertEquals("沅水腊肉", rowText((RecyclerView) detail.findViewById(R.id.mRecyclerView), 0, R.id.tv_good_name));
        // For this refund's state the ll_lc row and both action buttons stay hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_lc).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_state2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_state3).getVisibility());
    }

    @Test
    public void refundUnderReviewIsCancelled() throws Exception {
        signIn("1");
        JsonObject refund = row("refunds", "refund_id", "1");
        // Both the refund and its goods line are put under review, the state in which cancelling
        // is offered.
        refund.addProperty("refund_state", "wait_review");
        line("3").addProperty("refund_state", "wait_review");
        ContentActivity activity = open(325, state("1"));
        View root = root(activity);
        waitUntil(() -> "取消申请".equals(text(root, R.id.tv_state2)));
        assertTrue(text(root, R.id.tv_state_content).contains("等待商家审核"));
        click(root, R.id.tv_state2);
        answer("确定");
        waitForToast("已撤销退款申请");
        // Cancelling deletes the refund row and returns the goods line to not_refund.
        assertNull(row("refunds", "refund_id", "1"));
        assertEquals("not_refund", Store.str(line("3"), "refund_state"));
    }

    @Test
    public void refundButtonsDoNothingWhileItsDetailsHaveNotLoaded() throws Exception {
        signIn("1");
        // With the server stopped the details request fails, leaving the screen with no refund
        // loaded.
        AppServer.stop();
        ContentActivity activity = open(325, state("1"));
        Thread.sleep(500); // the details fail
        idle();
        // Each action button is pressed; none may start an activity while no details are loaded.
        for (int id : new int[]{R.id.tv_state1, R.id.tv_state2, R.id.tv_state3}) {
            click(root(activity), id);
        }
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRedrawnRefundKeepsOneDividerBetweenItsGoods() throws Exception {
        signIn("1");
        RecyclerView list = (RecyclerView) open(257, null).findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows(list) == 1);
        RecyclerView goods = (RecyclerView) row(list, 0).findViewById(R.id.mRecyclerView);
        // The bottom decoration height of the first inner row is measured before and after a full
        // rebind; if rebinding added another divider the height would grow.
        int divider = goods.getLayoutManager().getBottomDecorationHeight(goods.getChildAt(0));
        list.getAdapter().notifyDataSetChanged();
        RecyclerView again = (RecyclerView) row(list, 0).findViewById(R.id.mRecyclerView);
        assertEquals(divider, again.getLayoutManager().getBottomDecorationHeight(again.getChildAt(0)));
    }
}
