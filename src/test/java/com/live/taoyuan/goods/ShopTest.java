/*
 * Covers the shop page (key 358), the class drill-down reached from it, collecting a shop, and the
 * cart dialog on the merchant page (key 353), all against the AppServer store. The shop page holds
 * a ViewPager whose three pages each list the shop's goods in a different sort, and tab() reaches
 * each page's list through the screen's child fragments. merchant() prepares a merchant page with
 * two units of goods 1 already in the cart, and cart() opens the dialog on top of it. Failure
 * cases stop the server, or ask for a shop id that does not exist, and then check the toast.
 */
package com.live.taoyuan.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.mvp.activity.ContentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A shop's page with its goods by sort and class, and the cart dialog of a merchant page. */
public class ShopTest extends AppTestBase {

    /**
     * The shop id goes in "state". Tests use 8, which has two goods, and 99, which the server does
     * not know.
     */
    private ContentActivity shop(String id) {
        Bundle extras = new Bundle();
        extras.putString("state", id);
        extras.putString("type", "wangtao");
        extras.putString("pay_type", "0");
        return open(358, extras);
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // The shop's goods tabs hold GoodsBean rows and the class screens hold GoodsClass
            // rows. Branching on the type lets one helper read both kinds of list.
            out.add(o instanceof GoodsBean ? ((GoodsBean) o).getGoods_name() : ((GoodsClass) o).getClass_name());
        }
        return out;
    }

    private RecyclerView tab(ContentActivity activity, int index) {
        // The page is picked by its position in the child fragment list, so a page must already
        // have been created before it is read.
        Fragment page = screen(activity).getChildFragmentManager().getFragments().get(index);
        return (RecyclerView) page.getView().findViewById(R.id.mRecyclerView);
    }

    @Test
    public void shopShowsItsDetailsAndGoodsBySortAndIsCollected() throws Exception {
        signIn("1");
        ContentActivity activity = shop("8");
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.title).length() > 0);
        assertEquals("沅水网淘旗舰店", text(root, R.id.title));
        assertEquals("+收藏", text(root, R.id.gz));
        // Only tabs 0 and 1 are awaited here. A ViewPager builds just the current page and its
        // neighbours, so tab 2 exists only after the pager moves to it below.
        waitUntil(() -> names(tab(activity, 0)).size() == 2 && names(tab(activity, 1)).size() == 2);
        // Tab 1 and tab 2 list the same two goods in opposite orders, which shows that each tab
        // sends its own sort.
        assertEquals("[老人手机, 智能手机X]", names(tab(activity, 1)).toString());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) root.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        idle();
        waitUntil(() -> names(tab(activity, 2)).size() == 2);
        assertEquals("[智能手机X, 老人手机]", names(tab(activity, 2)).toString());

        click(root, R.id.gz);
        waitForToast("收藏成功");
        assertEquals("已收藏", text(root, R.id.gz));
        // The collection row stored for shop 8 belongs to member "1", the user signed in at the
        // start of the test.
        assertEquals("1", Store.str(AppServer.store().where("collections", "merchants_id", "8").get(0), "member_id"));
    }

    @Test
    public void classesOpenLevelByLevelDownToTheGoodsOfAClass() throws Exception {
        ContentActivity activity = shop("8");
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.title).length() > 0);
        click(root, R.id.all);
        ContentActivity first = follow(activity);
        RecyclerView top = (RecyclerView) first.getWindow().getDecorView().findViewById(R.id.mRecyclerView);
        waitUntil(() -> names(top).size() > 0);
        assertEquals("[数码家电]", names(top).toString());
        // The only top-level class opens a second class screen. Tapping its one sub-class then
        // opens the goods screen (key 336), passing the class name as state and the class's own
        // two children as "goodsClass".
        tap(top, 0, 0);
        ContentActivity second = follow(first);
        RecyclerView level2 = (RecyclerView) second.getWindow().getDecorView().findViewById(R.id.mRecyclerView);
        waitUntil(() -> names(level2).size() > 0);
        assertEquals("[手机通讯]", names(level2).toString());
        tap(level2, 0, 0);
        Intent goods = shadowOf(second).getNextStartedActivity();
        assertEquals(336, goods.getIntExtra("key_fragment", 0));
        assertEquals("手机通讯", goods.getStringExtra("state"));
        List<GoodsClass> classes = goods.getParcelableArrayListExtra("goodsClass");
        assertEquals("智能手机", classes.get(0).getClass_name());
        assertEquals(2, classes.size());
    }

    @Test
    public void shopRefusalsReachTheScreen() throws Exception {
        ContentActivity activity = shop("8");
        View root = activity.getWindow().getDecorView();
        // Collecting while signed out is refused and sends the user to login (key 265).
        click(root, R.id.gz);
        waitForToast("请先登录");
        assertEquals(265, shadowOf(activity).getNextStartedActivity().getIntExtra("key_fragment", 0));
        shop("99");
        waitForToast("商家不存在");
    }

    /**
     * The dialog is found by the tag "tag" in the screen's child fragment manager. Its views live
     * in the dialog's own window, not the activity's, so that window's decor view is returned.
     */
    private View cart(ContentActivity activity) {
        click(activity.getWindow().getDecorView(), R.id.img_cart);
        DialogFragment dialog = (DialogFragment) screen(activity).getChildFragmentManager().findFragmentByTag("tag");
        return dialog.getDialog().getWindow().getDecorView();
    }

    private ContentActivity merchant(String stock) throws Exception {
        // The stock of goods 1 is set before the page opens, so the page's first load already
        // carries it.
        AppServer.store().find("goods", "goods_id", "1").addProperty("goods_stock", stock);
        signIn("1");
        Bundle extras = new Bundle();
        extras.putString("state", "1");
        extras.putString("type", "meishi");
        extras.putString("pay_type", "0");
        ContentActivity activity = open(353, extras);
        RecyclerView goods = (RecyclerView) activity.getWindow().getDecorView().findViewById(R.id.mRecyclerView2);
        // The page is ready only once the adapter is set and row 0 has been laid out. Before that,
        // findViewByPosition returns null.
        waitUntil(() -> goods.getAdapter() != null && goods.getLayoutManager().findViewByPosition(0) != null);
        // Two taps on the plus, each followed by idle so it is handled before the next. The cart
        // then holds 2 of goods 1.
        goods.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivGoodsAdd).performClick();
        idle();
        goods.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivGoodsAdd).performClick();
        idle();
        return activity;
    }

    @Test
    public void cartDialogChangesAmountsAndEmptiesTheCart() throws Exception {
        ContentActivity activity = merchant("100");
        View root = activity.getWindow().getDecorView();
        assertEquals("2", text(root, R.id.tv_good_num));
        View dialog = cart(activity);
        RecyclerView rows = (RecyclerView) dialog.findViewById(R.id.mRecyclerView);
        assertEquals("红烧肉", text(rows.getLayoutManager().findViewByPosition(0), R.id.tv_good_name));
        // The dialog and the page show one cart. Adding in the dialog moves both counts from 2 to
        // 3, and three taps on minus bring the row to 0, which removes it and leaves the bar at
        // "0".
        tap(rows, 0, R.id.tv_add);
        assertEquals("3", text(rows.getLayoutManager().findViewByPosition(0), R.id.tv_num));
        assertEquals("3", text(root, R.id.tv_good_num));
        tap(rows, 0, R.id.tv_cut);
        tap(rows, 0, R.id.tv_cut);
        tap(rows, 0, R.id.tv_cut);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("0", text(root, R.id.tv_good_num));
    }

    @Test
    public void cartDialogStopsAtTheStockAndClears() throws Exception {
        ContentActivity activity = merchant("2");
        View root = activity.getWindow().getDecorView();
        View dialog = cart(activity);
        RecyclerView rows = (RecyclerView) dialog.findViewById(R.id.mRecyclerView);
        // With a stock of 2 and two already in the cart, a third unit is refused with a toast and
        // the count stays at 2.
        tap(rows, 0, R.id.tv_add);
        waitForToast("库存不足");
        assertEquals("2", text(root, R.id.tv_good_num));
        // The delete button in the dialog clears the whole cart in one step.
        click(dialog, R.id.tv_del);
        assertEquals("0", text(root, R.id.tv_good_num));
    }

    @Test
    public void aRotatedShopKeepsItsMerchantAndSorts() throws Exception {
        rotate(shop("8"), "老人手机");
    }

    /** Ten more goods of shop 8, so that each of its lists comes in two pages. */
    private static void moreGoods() {
        // With ten more goods built from goods 7, shop 8 has 12: each tab loads a page of 10, then
        // 2.
        for (int i = 1; i <= 10; i++) {
            JsonObject g = new Gson().fromJson(AppServer.store().find("goods", "goods_id", "7"), JsonObject.class);
            g.addProperty("goods_name", "老人手机" + i);
            AppServer.store().insert("goods", "goods_id", g);
        }
    }

    @Test
    public void aFailedPageOfGoodsIsShownAndAskedForAgain() throws Exception {
        moreGoods();
        ContentActivity activity = shop("8");
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        waitUntil(() -> rows(tab(activity, 0)) == 10 && rows(tab(activity, 1)) == 10 && rows(tab(activity, 2)) == 10);
        // With the server stopped, bringing row 9 of each tab into view asks for page two and
        // fails. Each failure shows a toast, so three toasts are expected.
        AppServer.stop();
        for (int i = 0; i < 3; i++) {
            row(tab(activity, i), 9);
        }
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        startServer();
        moreGoods();
        // After the restart and refill, each tab is redrawn and row 9 is reached again. Twelve
        // rows in every tab means each tab asked again for the page that failed.
        for (int i = 0; i < 3; i++) {
            tab(activity, i).getAdapter().notifyDataSetChanged();
            row(tab(activity, i), 9);
        }
        waitUntil(() -> rows(tab(activity, 0)) == 12 && rows(tab(activity, 1)) == 12 && rows(tab(activity, 2)) == 12);
    }
}
