/*
 * Drives the account screen reached from the Mine tab, for a consumer and for a merchant, along
 * with the pages it opens in a WebView. It also covers the general web screen, which takes its
 * title and URL from the extras. Expected amounts and page paths are read back from the store's
 * members and htmls rows rather than written into the tests, so the checks follow the store's
 * data.
 */
package com.live.taoyuan.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;

import org.junit.Test;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My account: the amounts and their roles, the pages it explains itself with, a merchant's
 * members, and the plain web page.
 */
public class AccountTest extends AppTestBase {

    /**
     * Signs in first, since the account screen shows the signed-in member, then taps the Mine tab
     * and its account entry on the main screen.
     */
    private ContentActivity account(String memberId) {
        signIn(memberId);
        MainActivity main = launch(MainActivity.class, null);
        click(main.getWindow().getDecorView(), R.id.rb_mine);
        click(main.getWindow().getDecorView(), R.id.tv_account);
        return follow(main);
    }

    /**
     * The page's URL comes from the htmls row with the matching title, and only its ending "/" +
     * path is compared, so the server's base address does not matter.
     */
    private void showsPage(ContentActivity from, String title) throws Exception {
        ContentActivity page = follow(from);
        assertEquals(title, text(page.getWindow().getDecorView(), R.id.titleTxt));
        String path = Store.str(AppServer.store().find("htmls", "title", title), "html_url");
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The WebView loads asynchronously, so the URL is awaited before it is checked.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/" + path));
    }

    @Test
    public void showsAConsumersAmountsAndItsPages() throws Exception {
        ContentActivity account = account("1");
        View root = account.getWindow().getDecorView();
        waitUntil(() -> "消费者".equals(text(root, R.id.tv_account_role)));
        JsonObject me = AppServer.store().find("members", "member_id", "1");
        assertEquals("1", text(root, R.id.tv_account_id));
        // Each amount is the stored field with "元" appended.
        assertEquals(Store.str(me, "total_consum") + "元", text(root, R.id.tv_1));
        assertEquals(Store.str(me, "total_rebate_amount") + "元", text(root, R.id.tv_2));
        assertEquals(Store.str(me, "actual_rebate_amount") + "元", text(root, R.id.tv_3));
        // The ll_2 block is hidden for a consumer; the merchant test expects it visible.
        assertEquals(View.GONE, root.findViewById(R.id.ll_2).getVisibility());

        click(root, R.id.rightTxt);
        showsPage(account, "使用说明");
        click(root, R.id.tv_member);
        showsPage(account, "申请消费商和商家的说明");
    }

    @Test
    public void aMerchantSeesItsMembers() throws Exception {
        // A member whose parent_id is "2" counts as one of merchant 2's members; it is added to
        // the table directly, with its member_id set here.
        JsonObject member = new JsonObject();
        member.addProperty("member_id", "9");
        member.addProperty("member_account", "13800000009");
        member.addProperty("member_nick_name", "常客");
        member.addProperty("member_type", "1");
        member.addProperty("parent_id", "2");
        member.addProperty("obtain_member_money", "12.50");
        AppServer.store().table("members").add(member);
        ContentActivity account = account("2");
        View root = account.getWindow().getDecorView();
        waitUntil(() -> "商家".equals(text(root, R.id.tv_account_role)));
        assertEquals("50.00元", text(root, R.id.tv_6));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_2).getVisibility());

        click(root, R.id.tv_member);
        ContentActivity members = follow(account);
        RecyclerView rows = (RecyclerView) members.findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("常客", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals("13800000009", text(rows.getChildAt(0), R.id.tv_phone));
        assertEquals("¥12.50", text(rows.getChildAt(0), R.id.tv_fanli));
        // The total is read from merchant 2's obtain_member_money and awaited on its own, because
        // it is set apart from the rows.
        waitUntil(() -> text(members.getWindow().getDecorView(), R.id.tv_money).equals(
                "累计收益：¥" + Store.str(AppServer.store().find("members", "member_id", "2"), "obtain_member_money")));
    }

    @Test
    public void theWebScreenLoadsTheGivenAddress() throws Exception {
        Intent intent = new Intent().putExtra("key_title", "商家协议")
                .putExtra("key_url", "http://shop.example/html/merchants_agreement.html");
        // The Intent serves only to build the extras Bundle.
        Bundle extras = intent.getExtras();
        ContentActivity page = open(3, extras);
        assertEquals("商家协议", text(page.getWindow().getDecorView(), R.id.titleTxt));
        assertEquals("http://shop.example/html/merchants_agreement.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The back icon finishes the web screen.
        click(page.getWindow().getDecorView(), R.id.iconImg);
        assertTrue(page.isFinishing());
    }

    // ---- rules and error paths

    @Test
    public void aPageTheServerDoesNotKnowShowsItsMessage() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("key_title", "未知页面");
        // With an empty URL and a title that has no htmls row, the screen shows the server's error
        // toast and the WebView never loads a URL.
        extras.putString("key_url", "");
        ContentActivity page = open(4, extras);
        waitForToast("页面不存在");
        assertEquals(null, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
