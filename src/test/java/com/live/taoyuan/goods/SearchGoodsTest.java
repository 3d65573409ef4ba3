/*
 * Exercises the goods search screen (key 293) and the merchant search screen (key 340) against the
 * in-process AppServer store. Each test changes the store first, opens a screen, drives taps and
 * typing, and waits for the list adapter's data before asserting on rows or on the extras of the
 * next started activity. The names, prices and merchants helpers read the adapter's data list
 * rather than its views, so rows loaded but scrolled off screen still count. Paging is checked
 * through the row counts: a first page of 10, then 2 more out of 12.
 */
package com.live.taoyuan.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.fragment.home.SearchGoodFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Searching goods (hot words, typed words, sorts over pages) and merchants. */
public class SearchGoodsTest extends AppTestBase {

    @Test
    public void hotWordSearchListsGoodsOnSaleAndOpensOne() throws Exception {
        ContentActivity activity = open(293, null);
        View root = activity.getWindow().getDecorView();
        ViewGroup tags = (ViewGroup) root.findViewById(R.id.id_flowlayout);
        // The hot words arrive from the server after the screen opens. Each tag is a ViewGroup
        // whose first child holds the word, which is why the text is read two levels down.
        waitUntil(() -> tags.getChildCount() == 3);
        assertEquals("腊肉", ((android.widget.TextView) ((ViewGroup) tags.getChildAt(0)).getChildAt(0)).getText().toString());
        // Clicking the second tag runs a search with that word. The list is looked up only
        // afterwards, because before any search it does not exist (blankKeywordIsRefused asserts
        // it is still null).
        tags.getChildAt(1).performClick();
        idle();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.mRecyclerView);
        waitUntil(() -> names(list).size() > 0);
        assertEquals("[智能手机X, 老人手机]", names(list).toString());
        // Tapping the second result must start the screen keyed 321, with state "7" taken from
        // that row.
        tap(list, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(321, next.getIntExtra("key_fragment", 0));
        assertEquals("7", next.getStringExtra("state"));
    }

    @Test
    public void chosenSortIsKeptOnLaterPagesAndOnRefresh() throws Exception {
        // Twelve goods built from goods 6, named with the search word plus 1 to 12 and priced 1 to
        // 12. The distinct prices make the sort order checkable.
        for (int i = 1; i <= 12; i++) {
            JsonObject g = new Gson().fromJson(AppServer.store().find("goods", "goods_id", "6"), JsonObject.class);
            g.addProperty("goods_name", "手机壳" + i);
            g.addProperty("goods_now_price", String.valueOf(i));
            AppServer.store().insert("goods", "goods_id", g);
        }
        ContentActivity activity = open(293, null);
        View root = activity.getWindow().getDecorView();
        // The keyword is padded with spaces. Getting 10 rows back shows the padded word still
        // matched the twelve goods.
        type(root, R.id.edit_search, "  手机壳 ");
        click(root, R.id.btn_search);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.mRecyclerView);
        waitUntil(() -> names(list).size() == 10);
        // One click on the price sort must put the highest price, 12, first, so the sort is
        // descending.
        click(root, R.id.layout_price);
        waitUntil(() -> prices(list).get(0) == 12);
        // Scrolling to row 9, the last row of page one, asks for page two. That page brings prices
        // 2 and 1 in the same order, which proves the sort was sent with the later page.
        list.scrollToPosition(9);
        idle();
        waitUntil(() -> prices(list).size() == 12);
        assertEquals("[12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1]", prices(list).toString());
        ((SwipeRefreshLayout.OnRefreshListener) ((SearchGoodFragment) screen(activity))
                .getChildFragmentManager().findFragmentById(R.id.fragment)).onRefresh();
        // The refresh listener is the child fragment held in R.id.fragment. A refresh starts again
        // from page one (10 rows) and keeps the chosen sort, so the first ten prices are 12 down
        // to 3.
        waitUntil(() -> prices(list).size() == 10);
        assertEquals("[12, 11, 10, 9, 8, 7, 6, 5, 4, 3]", prices(list).toString());
    }

    @Test
    public void blankKeywordIsRefused() throws Exception {
        View root = open(293, null).getWindow().getDecorView();
        type(root, R.id.edit_search, "   ");
        click(root, R.id.btn_search);
        // A keyword of only spaces is refused with a toast. No search runs, so the result list is
        // never created.
        waitForToast("请输入关键字搜索");
        assertNull(root.findViewById(R.id.mRecyclerView));
    }

    @Test
    public void aRotatedMerchantSearchKeepsItsTypeAndKeyword() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("state", "meishi");
        extras.putString("keyword", "二店");
        // Within type meishi the keyword 二店 matches one shop, and its name is the text expected
        // after rotating.
        rotate(open(340, extras), "沅水小厨二店");
    }

    @Test
    public void merchantSearchFiltersByTypeAndNameAndOpensTheShop() throws Exception {
        // Signing in is needed: when signed out, a tap on a shop goes to the login screen (key
        // 265) instead.
        signIn("1");
        Bundle extras = new Bundle();
        extras.putString("state", "meishi");
        extras.putString("keyword", "小厨");
        ContentActivity activity = open(340, extras);
        View root = activity.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.mRecyclerView);
        // The keyword 小厨 from the extras matches two meishi shops. Typing 二店 below narrows the
        // same list to one.
        waitUntil(() -> merchants(list).size() == 2);
        type(root, R.id.edit_search, "二店");
        click(root, R.id.btn_search);
        waitUntil(() -> merchants(list).size() == 1);
        assertEquals("沅水小厨二店", merchants(list).get(0).getMerchants_name());
        // The detail button opens key 353. Its state is the shop's id "9", and type "meishi" is
        // carried over from the search extras.
        tap(list, 0, R.id.tv_detail);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(353, next.getIntExtra("key_fragment", 0));
        assertEquals("9", next.getStringExtra("state"));
        assertEquals("meishi", next.getStringExtra("type"));
    }

    @Test
    public void merchantSearchRefusesABlankNameAndSendsTheSignedOutToLogin() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("state", "wangtao");
        extras.putString("keyword", "");
        ContentActivity activity = open(340, extras);
        View root = activity.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.mRecyclerView);
        // An empty keyword extra lists every shop of type wangtao, which is one.
        waitUntil(() -> merchants(list).size() == 1);
        // A blank search field is refused with a toast and the list keeps its row, so the
        // signed-out tap below still reaches row 0.
        click(root, R.id.btn_search);
        waitForToast("请输入关键字");
        tap(list, 0, 0);
        assertEquals(265, shadowOf(activity).getNextStartedActivity().getIntExtra("key_fragment", 0));
    }

    @Test
    public void failedLoadMoreIsAskedAgainForTheSamePage() throws Exception {
        // The goods are added before the screen opens so the first search sees all twelve.
        moreGoods();
        View root = open(293, null).getWindow().getDecorView();
        type(root, R.id.edit_search, "手机壳");
        click(root, R.id.btn_search);
        final RecyclerView goods = (RecyclerView) root.findViewById(R.id.mRecyclerView);
        waitUntil(() -> names(goods).size() == 10);
        // The refill runnable is handed to the retry helper. Ending at 12 rows means page two was
        // fetched exactly once more: asking for page three would leave 10, and repeating page one
        // would give 20.
        failLoadMoreThenRetry(goods, this::moreGoods);
        waitUntil(() -> names(goods).size() == 12);

        Bundle extras = new Bundle();
        extras.putString("state", "meishi");
        extras.putString("keyword", "");
        // Ten shops built from merchant 1 (a meishi shop), added to the two existing ones, make
        // 12: a page of 10 and 2 more.
        Runnable moreShops = () -> {
            for (int i = 0; i < 10; i++) {
                AppServer.store().insert("merchants", "merchants_id", new Gson().fromJson(AppServer.store().find("merchants", "merchants_id", "1"), JsonObject.class));
            }
        };
        moreShops.run();
        final RecyclerView shops = (RecyclerView) root(open(340, extras)).findViewById(R.id.mRecyclerView);
        waitUntil(() -> merchants(shops).size() == 10);
        failLoadMoreThenRetry(shops, moreShops);
        waitUntil(() -> merchants(shops).size() == 12);
    }

    /** Twelve goods named 手机壳: a page and two more. */
    private void moreGoods() {
        for (int i = 1; i <= 12; i++) {
            JsonObject g = new Gson().fromJson(AppServer.store().find("goods", "goods_id", "6"), JsonObject.class);
            g.addProperty("goods_name", "手机壳" + i);
            AppServer.store().insert("goods", "goods_id", g);
        }
    }

    /**
     * Every item is cast to GoodsBean, so this helper suits only goods lists.
     */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object g : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            out.add(((GoodsBean) g).getGoods_name());
        }
        return out;
    }

    private static List<Integer> prices(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        for (Object g : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // The price string is parsed as a double and truncated, so "12" and "12.00" both give
            // 12.
            out.add((int) Double.parseDouble(((GoodsBean) g).getGoods_now_price()));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<MerchantsBean> merchants(RecyclerView list) {
        return (List<MerchantsBean>) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
