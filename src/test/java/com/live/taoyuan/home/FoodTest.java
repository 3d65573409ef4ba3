/*
 * Tests the food flow: the merchant list (key 295) paged in a ViewPager, then a merchant's menu
 * (key 353) with a class list beside its dish list, a cart priced by the server, and the order
 * confirmation (key 374). Tests change goods in the store first, for stock or class, or stop the
 * server, and then check counts, prices, scroll position and toasts. HomeTestBase resets the
 * static place in HomeFragment around each test, so no city filter applies to the merchant list.
 * The add() helper scrolls a dish into view before tapping its plus.
 */
package com.live.taoyuan.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Food: the merchants of the food class, a merchant's menu by class, dishes into the cart and the order. */
public class FoodTest extends HomeTestBase {

    @Test
    public void orderDishesFromAMerchantsMenu() throws Exception {
        signIn("1");
        ContentActivity food = open(295, extras("meishi"));
        final RecyclerView merchants = page(screen(food), 0);
        // Page 0 of the food screen's pager lists the two meishi merchants.
        waitUntil(() -> rows(merchants) == 2);
        assertEquals("沅水小厨", rowText(merchants, 0, R.id.tv_name));
        assertEquals("沅水小厨二店", rowText(merchants, 1, R.id.tv_name));
        tap(merchants, 0, 0);

        ContentActivity shop = follow(food, 353);
        final View root = root(shop);
        final RecyclerView classes = (RecyclerView) root.findViewById(R.id.mRecyclerView);
        final RecyclerView dishes = (RecyclerView) root.findViewById(R.id.mRecyclerView2);
        // The dishes and the shop header load separately, so the test waits for both before
        // asserting.
        waitUntil(() -> dishes.getAdapter() != null && "沅水小厨".equals(text(root, R.id.tv_name)));
        assertEquals(3, classes.getAdapter().getItemCount());
        assertEquals(3, dishes.getAdapter().getItemCount());
        assertEquals("红烧肉", rowText(dishes, 0, R.id.goodsCategoryName));
        assertEquals("¥38.00", rowText(dishes, 0, R.id.tvGoodsPrice));
        assertEquals("本店支持线下配送(请联系商家)", text(root, R.id.tv_peisong));

        // Two 红烧肉 and one 酸梅汤: the server prices the cart.
        // Each change asks for a price, and answers may come back in any order: one at a time.
        add(dishes, 0);
        // The totals trace the prices: one 红烧肉 is ¥38.00, two are 2 × 38 = ¥76.00, and one 酸梅汤 at
        // ¥8.00 brings the total to ¥84.00.
        waitUntil(() -> "¥38.00".equals(text(root, R.id.tv_total_price)));
        add(dishes, 0);
        waitUntil(() -> "¥76.00".equals(text(root, R.id.tv_total_price)));
        add(dishes, 2);
        // The item count is updated at once on the device, while the total waits for the server's
        // answer.
        assertEquals("3", text(root, R.id.tv_good_num));
        waitUntil(() -> "¥84.00".equals(text(root, R.id.tv_total_price)));

        click(root, R.id.tv_buy);
        ContentActivity confirm = follow(shop, 374);
        // The order count is taken only once the confirm screen is open, so the +1 can come only
        // from its action button.
        int before = AppServer.store().table("orders").size();
        click(root(confirm), R.id.tv_action);
        waitUntil(() -> AppServer.store().table("orders").size() == before + 1);
        List<JsonObject> orders = AppServer.store().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("1", Store.str(order, "merchants_id"));
        // The stored order is the store's last row, for merchant "1" with the total of 84.00 shown
        // in the cart.
        assertEquals("84.00", Store.str(order, "order_total_all_price"));
    }

    @Test
    public void menuClassesStockAndAnEmptyCart() throws Exception {
        // Goods 3 is the dish at position 2, priced ¥8.00. A stock of 1 lets only one unit into
        // the cart.
        AppServer.store().find("goods", "goods_id", "3").addProperty("goods_stock", "1");
        signIn("1");
        Bundle extras = extras("1");
        extras.putString("type", "meishi");
        extras.putString("pay_type", "0");
        final ContentActivity shop = open(353, extras);
        final View root = root(shop);
        final RecyclerView classes = (RecyclerView) root.findViewById(R.id.mRecyclerView);
        final RecyclerView dishes = (RecyclerView) root.findViewById(R.id.mRecyclerView2);
        waitUntil(() -> dishes.getAdapter() != null);

        // A class shows its first dish at the top.
        classes.getLayoutManager().findViewByPosition(2).performClick();
        idle();
        assertEquals(2, ((LinearLayoutManager) dishes.getLayoutManager()).findFirstVisibleItemPosition());

        // Buying with an empty cart is refused with a toast and opens nothing.
        click(root, R.id.tv_buy);
        waitForToast("请选择商品");
        assertNull(shadowOf(shop).getNextStartedActivity());

        add(dishes, 2);
        add(dishes, 2);
        // The second plus on a dish with a stock of 1 is refused. The count stays at 1 and the
        // total at ¥8.00.
        waitForToast("库存不足");
        assertEquals("1", text(root, R.id.tv_good_num));
        waitUntil(() -> "¥8.00".equals(text(root, R.id.tv_total_price)));
        dishes.getLayoutManager().findViewByPosition(2).findViewById(R.id.ivGoodsMinus).performClick();
        idle();
        // Removing the last unit shows the empty-cart label and hides the total.
        assertEquals("0", text(root, R.id.tv_good_num));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_null).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_total_price).getVisibility());
    }

    @Test
    public void searchNeedsAKeyword() throws Exception {
        ContentActivity food = open(295, extras("meishi"));
        click(root(food), R.id.btn_search);
        // An empty search field is refused with a toast and no screen opens.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(food).getNextStartedActivity());
        type(root(food), R.id.edit_search, " 小厨 ");
        click(root(food), R.id.btn_search);
        Intent search = shadowOf(food).getNextStartedActivity();
        assertEquals(340, search.getIntExtra("key_fragment", 0));
        assertEquals("meishi", search.getStringExtra("state"));
        // The padded keyword reaches the merchant search (key 340) trimmed, together with the
        // category "meishi" as state.
        assertEquals("小厨", search.getStringExtra("keyword"));
    }

    @Test
    public void aClassAfterAnEmptyOneShowsItsOwnDishes() throws Exception {
        AppServer.store().find("goods", "goods_id", "2").addProperty("class_uuid", "m1-hot"); // 凉菜 is left empty
        Bundle extras = extras("1");
        extras.putString("type", "meishi");
        View root = root(open(353, extras));
        final RecyclerView classes = (RecyclerView) root.findViewById(R.id.mRecyclerView);
        final RecyclerView dishes = (RecyclerView) root.findViewById(R.id.mRecyclerView2);
        waitUntil(() -> dishes.getAdapter() != null);
        classes.getLayoutManager().findViewByPosition(2).performClick();
        idle();
        // Even with the class before it empty, choosing class 2 must bring its own dish to the top
        // at position 2, not a dish of a neighbouring class.
        assertEquals(2, ((LinearLayoutManager) dishes.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aFailedMenuLoadHidesTheLoadingAndSaysSo() throws Exception {
        // The server is stopped before the menu opens, so its load fails. The loading dialog must
        // close and a toast must be shown.
        AppServer.stop();
        Bundle extras = extras("1");
        extras.putString("type", "meishi");
        open(353, extras);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dishesCanBeAddedAfterLoggingInFromTheMenu() throws Exception {
        Bundle extras = extras("1");
        extras.putString("type", "meishi");
        ContentActivity shop = open(353, extras);
        final View root = root(shop);
        final RecyclerView dishes = (RecyclerView) root.findViewById(R.id.mRecyclerView2);
        waitUntil(() -> dishes.getAdapter() != null);
        add(dishes, 0);
        // Signed out, the plus sends the user to login (key 265) and adds nothing. After signIn,
        // the same open screen accepts the dish.
        assertEquals(265, shadowOf(shop).getNextStartedActivity().getIntExtra("key_fragment", 0));
        signIn("1");
        add(dishes, 0);
        assertEquals("1", text(root, R.id.tv_good_num));
        waitUntil(() -> "¥38.00".equals(text(root, R.id.tv_total_price)));
    }

    /** Taps the plus of a dish. */
    private void add(RecyclerView dishes, int position) {
        // Scrolling first lets the row be laid out, since findViewByPosition returns null for rows
        // that are not attached.
        dishes.scrollToPosition(position);
        idle();
        dishes.getLayoutManager().findViewByPosition(position).findViewById(R.id.ivGoodsAdd).performClick();
        idle();
    }

    @Test
    public void rotatedFoodListsKeepTheirCategory() throws Exception {
        rotate(open(295, extras("meishi")), "沅水小厨");
    }
}
