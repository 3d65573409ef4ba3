/*
 * Reports a merchant from its synopsis screen and checks the stored report row: the reason, the
 * merchant id and the path of the image uploaded just before. The second test checks the refusals
 * in order: an unknown merchant, a signed-out submit, then a blank reason.
 */
package com.live.taoyuan.home;

import com.google.gson.JsonObject;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting a merchant from its synopsis, with a reason and an image. */
public class ReportTest extends HomeTestBase {

    @Test
    public void reportAMerchantWithReasonAndImage() throws Exception {
        signIn("1");
        final ContentActivity synopsis = open(312, extras("1"));
        waitUntil(() -> "沅水小厨".equals(text(root(synopsis), R.id.tv_name)));
        click(root(synopsis), R.id.tv_jubao);
        // The report link on the synopsis starts the screen keyed 357.
        final ContentActivity report = follow(synopsis, 357);
        assertEquals("举报商家", text(root(report), R.id.titleTxt));

        click(root(report), R.id.upload2);
        pickImage(report);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the upload's progress
        type(root(report), R.id.edit_content, "菜品不新鲜");
        click(root(report), R.id.tv_submit);
        waitForToast("举报成功");
        // A successful report closes the report screen.
        assertTrue(report.isFinishing());
        List<JsonObject> reports = AppServer.store().table("reports");
        assertEquals(1, reports.size());
        assertEquals("1", Store.str(reports.get(0), "merchants_id"));
        assertEquals("菜品不新鲜", Store.str(reports.get(0), "tipoff_content"));
        // The report stores the first upload's img_path as its image, which is why the upload is
        // awaited before submitting.
        assertEquals(Store.str(AppServer.store().table("uploads").get(0), "img_path"), Store.str(reports.get(0), "tipoff_imgs"));
    }

    @Test
    public void reportNeedsAReasonAndASignIn() throws Exception {
        // Merchant "99" is not in the store, so the synopsis screen shows an error toast.
        open(312, extras("99"));
        waitForToast("商家不存在");

        ContentActivity signedOut = open(357, extras("1"));
        click(root(signedOut), R.id.tv_submit);
        assertEquals(265, shadowOf(signedOut).getNextStartedActivity().getIntExtra("key_fragment", 0));

        signIn("1");
        ContentActivity report = open(357, extras("1"));
        // Two spaces count as no reason, so nothing reaches the reports table.
        type(root(report), R.id.edit_content, "  ");
        click(root(report), R.id.tv_submit);
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppServer.store().table("reports").size());
    }
}
