/*
 * Covers assessing an order. From the wait_assessment tab of the orders screen, a row's button
 * opens the assessment screen. Its three ratings, words and picked image are submitted, then
 * checked in the assessments table and in the order's state. A second test opens the screen
 * directly with an OrderBean parsed from a stored order row. It expects the empty-words check and
 * then a server refusal, with nothing saved.
 */
package com.live.taoyuan.aftersale;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.mvp.activity.ContentActivity;

import org.junit.Test;

import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Assessing a received order with stars, words and images. */
public class AssessTest extends AfterSaleTestBase {

    @Test
    public void orderIsAssessedFromItsRowWithStarsWordsAndImage() throws Exception {
        signIn("1");
        ContentActivity orders = open(256, state("wait_assessment"));
        ViewPager pager = (ViewPager) orders.findViewById(R.id.mViewPager);
        RecyclerView list = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getView().findViewById(R.id.mRecyclerView);
        // The single row awaiting assessment is order 3, whose number and final state are checked
        // below.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        tap(list, 0, R.id.tv_state3);

        ContentActivity activity = follow(orders);
        View root = root(activity);
        // The ratings are set on the bars directly rather than tapped. The values 4, 3 and 5 come
        // back below as goods_star1 to goods_star3.
        assertEquals("订单编号：202403040003", text(root, R.id.tv_order_num));
        ((RatingBar) activity.findViewById(R.id.rating1)).setRating(4);
        ((RatingBar) activity.findViewById(R.id.rating2)).setRating(3);
        ((RatingBar) activity.findViewById(R.id.rating3)).setRating(5);
        type(root, R.id.edit_content, "肉香，包装好");
        click(root, R.id.img_add);
        pickImage(activity);
        RecyclerView images = (RecyclerView) activity.findViewById(R.id.mRecyclerView);
        // The test waits for the picked image to appear in the list before submitting; otherwise
        // the assessment could be stored without it.
        waitUntil(() -> images.getAdapter().getItemCount() == 1);
        click(root, R.id.tv_submit);
        waitForToast("评价成功");
        assertTrue(activity.isFinishing());

        List<JsonObject> assessments = AppServer.store().where("assessments", "member_id", "1");
        assertEquals(1, assessments.size());
        JsonObject assessment = assessments.get(0);
        assertEquals("8", Store.str(assessment, "goods_id"));
        assertEquals("肉香，包装好", Store.str(assessment, "assessment_desc"));
        assertEquals("4", Store.str(assessment, "goods_star1"));
        assertEquals("3", Store.str(assessment, "goods_star2"));
        assertEquals("5", Store.str(assessment, "goods_star3"));
        assertEquals(1, assessment.getAsJsonArray("assessmentImgBeans").size());
        // A successful assessment also moves order 3 to the end state.
        assertEquals("end", field("orders", "order_id", "3", "order_state"));
    }

    @Test
    public void emptyWordsAndAnOrderNotAwaitingAssessmentAreRefused() throws Exception {
        signIn("1");
        Bundle extras = state("1");
        // The bean comes from Gson parsing the stored JSON of order 1, so its fields match what
        // the server holds.
        extras.putParcelable("orderBean", new Gson().fromJson(row("orders", "order_id", "1").toString(), OrderBean.class));
        ContentActivity activity = open(338, extras);
        View root = root(activity);
        click(root, R.id.tv_submit);
        waitForToast("请输入评价内容");
        type(root, R.id.edit_content, "还行");
        click(root, R.id.tv_submit);
        // Order 1 is refused even though words are given, and the screen stays open with no
        // assessment stored.
        waitForToast("该订单不能评价");
        assertFalse(activity.isFinishing());
        assertTrue(AppServer.store().where("assessments", "member_id", "1").isEmpty());
    }
}
