/*
 * Drives the hotel screens end to end against the in-process AppServer store. Each test opens
 * screens by their key_fragment number, waits for loads with waitUntil, and asserts both on views
 * and on the rows the store then holds. The reserve flows go from the hotel list to the hotel
 * page, then the room dialog, then the payment intent. The new order is looked up by the id that
 * intent carries in its "state" extra. Sign-in state, the static HomeFragment coordinates and the
 * store's tables persist between steps, so each test sets what it needs before opening a screen.
 */
package com.live.taoyuan.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hotels: the list, a hotel's rooms and synopsis, reserving a room; collecting the hotel. */
public class HotelTest extends HomeTestBase {

    /**
     * Opens the hotel page for merchant "2" and returns only after its name has loaded, so callers
     * can use its controls right away.
     */
    private ContentActivity hotelPage() throws Exception {
        final ContentActivity page = open(329, extras("2"));
        waitUntil(() -> "沅水大酒店".equals(text(root(page), R.id.tv_name)));
        return page;
    }

    @Test
    public void reserveARoomOfAHotel() throws Exception {
        signIn("1");
        // Lists hotels of the "jiudian" type; the one-row wait below relies on the store holding
        // exactly one such merchant.
        ContentActivity hotels = open(279, extras("jiudian"));
        final RecyclerView list = page(screen(hotels), 0);
        waitUntil(() -> rows(list) == 1);
        assertEquals("沅水大酒店", rowText(list, 0, R.id.tv_name));
        tap(list, 0, 0);

        // Tapping the row must start the screen keyed 329, which the rest of the test drives.
        final ContentActivity hotel = follow(hotels, 329);
        final RecyclerView rooms = (RecyclerView) root(hotel).findViewById(R.id.mRecyclerView);
        // The rooms and the hotel name load separately, so both are awaited before either is
        // asserted.
        waitUntil(() -> rows(rooms) == 1 && "沅水大酒店".equals(text(root(hotel), R.id.tv_name)));
        assertEquals("豪华大床房", rowText(rooms, 0, R.id.tv_name));
        assertEquals("¥298.00", rowText(rooms, 0, R.id.tv_price));

        // The image tab starts the synopsis screen keyed 312 for the same merchant.
        click(root(hotel), R.id.tab_img);
        final ContentActivity synopsis = follow(hotel, 312);
        waitUntil(() -> "沅水大酒店".equals(text(root(synopsis), R.id.tv_name)));
        assertEquals("湖南省常德市武陵区漳江路8号", text(root(synopsis), R.id.tv_address));
        assertEquals("13900000002", text(root(synopsis), R.id.tv_phone));

        tap(rooms, 0, R.id.tv_reserve);
        // The reserve dialog belongs to a child DialogFragment tagged "tag" in the hotel screen's
        // fragment.
        Dialog reserve = ((DialogFragment) screen(hotel).getChildFragmentManager().findFragmentByTag("tag")).getDialog();
        // One tap on plus takes the room count from 1 to 2, so the total shown is 2 × 298.00 =
        // 596, printed here as "¥596.0".
        reserve.findViewById(R.id.img_jia).performClick();
        assertEquals("¥596.0", ((TextView) reserve.findViewById(R.id.tv_price_count)).getText().toString());
        pickTime(reserve);
        // Kept so the order's stay_time can be checked against exactly what the dialog showed.
        String time = ((TextView) reserve.findViewById(R.id.tv_time)).getText().toString();
        reserve.findViewById(R.id.tv_action).performClick();
        // Lets the order request and its callback run before the payment screen is looked for.
        idle();

        waitUntil(() -> shadowOf(hotel).peekNextStartedActivity() != null);
        Intent pay = shadowOf(hotel).getNextStartedActivity();
        // The payment intent carries the total in "type", now with two decimals as "596.00", and
        // the new order's id in "state".
        assertEquals(355, pay.getIntExtra("key_fragment", 0));
        assertEquals("596.00", pay.getStringExtra("type"));
        JsonObject order = AppServer.store().find("orders", "order_id", pay.getStringExtra("state"));
        assertEquals("2", Store.str(order, "merchants_id"));
        // The order's first goods line records the room as goods "4", the two rooms and the chosen
        // time.
        JsonObject line = order.getAsJsonArray("orderGoodsBeans").get(0).getAsJsonObject();
        assertEquals("4", Store.str(line, "goods_id"));
        assertEquals("2", Store.str(line, "goods_num"));
        assertEquals(time, Store.str(line, "stay_time"));
    }

    @Test
    public void reserveAfterLoggingInThoughTheHotelDetailFailed() throws Exception {
        HomeFragment.lag = "0";
        HomeFragment.lat = "x"; // the server fails the hotel's detail on this place; its rooms still load
        // With the detail failing, the merchant id can only come from the opening extras; the
        // merchants_id asserts at the end check that it still reaches the payment intent and the
        // order.
        final ContentActivity hotel = open(329, extras("2"));
        final RecyclerView rooms = (RecyclerView) root(hotel).findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows(rooms) == 1);
        tap(rooms, 0, R.id.tv_reserve);
        // While signed out, reserving starts the screen keyed 265 instead of showing the dialog.
        assertEquals(265, shadowOf(hotel).getNextStartedActivity().getIntExtra("key_fragment", 0));

        signIn("1");
        tap(rooms, 0, R.id.tv_reserve);
        Dialog reserve = ((DialogFragment) screen(hotel).getChildFragmentManager().findFragmentByTag("tag")).getDialog();
        // A time has to be picked or the dialog refuses to submit, as
        // reserveNeedsATimeAndAtLeastOneRoom shows.
        pickTime(reserve);
        reserve.findViewById(R.id.tv_action).performClick();
        idle();
        waitUntil(() -> shadowOf(hotel).peekNextStartedActivity() != null);
        Intent pay = shadowOf(hotel).getNextStartedActivity();
        assertEquals("2", pay.getStringExtra("merchants_id"));
        assertEquals("2", Store.str(AppServer.store().find("orders", "order_id", pay.getStringExtra("state")), "merchants_id"));
    }

    @Test
    public void collectAHotelThenAgainIsAlreadyCollected() throws Exception {
        signIn("1");
        ContentActivity hotel = hotelPage();
        // The first collect adds a row for member 1 and merchant "2"; the second is refused with a
        // toast and leaves the count unchanged.
        click(root(hotel), R.id.img_collect);
        waitForToast("收藏成功");
        List<JsonObject> mine = AppServer.store().where("collections", "member_id", "1");
        assertEquals("2", Store.str(mine.get(mine.size() - 1), "merchants_id"));
        click(root(hotel), R.id.img_collect);
        waitForToast("已收藏");
        assertEquals(mine.size(), AppServer.store().where("collections", "member_id", "1").size());
    }

    @Test
    public void reserveNeedsATimeAndAtLeastOneRoom() throws Exception {
        signIn("1");
        ContentActivity hotel = hotelPage();
        final RecyclerView rooms = (RecyclerView) root(hotel).findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows(rooms) == 1);
        tap(rooms, 0, R.id.tv_reserve);
        Dialog reserve = ((DialogFragment) screen(hotel).getChildFragmentManager().findFragmentByTag("tag")).getDialog();
        // Minus at the lowest count of 1 shows a toast and keeps the count at 1.
        reserve.findViewById(R.id.img_jian).performClick();
        assertEquals("不能在少了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) reserve.findViewById(R.id.tv_room_num)).getText().toString());
        // The order count before submitting, to show that a refused submit stores nothing.
        int orders = AppServer.store().table("orders").size();
        reserve.findViewById(R.id.tv_action).performClick();
        idle();
        assertEquals("请选择入住时间", ShadowToast.getTextOfLatestToast());
        // Submitting without a time leaves the dialog open.
        assertTrue(reserve.isShowing());
        assertEquals(orders, AppServer.store().table("orders").size());
    }

    @Test
    public void signedOutUserIsSentToLogin() throws Exception {
        ContentActivity hotels = open(279, extras("jiudian"));
        final RecyclerView list = page(screen(hotels), 0);
        waitUntil(() -> rows(list) == 1);
        // Even tapping a hotel in the list sends a signed-out user to the screen keyed 265.
        tap(list, 0, 0);
        assertEquals(265, shadowOf(hotels).getNextStartedActivity().getIntExtra("key_fragment", 0));

        ContentActivity hotel = hotelPage();
        final RecyclerView rooms = (RecyclerView) root(hotel).findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows(rooms) == 1);
        tap(rooms, 0, R.id.tv_reserve);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(265, shadowOf(hotel).getNextStartedActivity().getIntExtra("key_fragment", 0));
        click(root(hotel), R.id.img_collect);
        assertEquals(265, shadowOf(hotel).getNextStartedActivity().getIntExtra("key_fragment", 0));
        // The collections table keeps its single existing row because the signed-out collect never
        // reaches the store.
        assertEquals(1, AppServer.store().table("collections").size());

        // The shop screen keyed 353 takes the merchant id and its "type" from the extras.
        Bundle extras = extras("1");
        extras.putString("type", "meishi");
        ContentActivity shop = open(353, extras);
        final RecyclerView dishes = (RecyclerView) root(shop).findViewById(R.id.mRecyclerView2);
        // The dishes list is ready only once its adapter is set; before that there is no row to
        // tap.
        waitUntil(() -> dishes.getAdapter() != null);
        dishes.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivGoodsAdd).performClick();
        assertEquals(265, shadowOf(shop).getNextStartedActivity().getIntExtra("key_fragment", 0));
        // The cart count stays "0" because the add was refused.
        assertEquals("0", text(root(shop), R.id.tv_good_num));
    }

    @Test
    public void aRotatedHotelKeepsItsMerchant() throws Exception {
        // Rotation must rebuild the hotel page for the merchant it was opened with, checked by its
        // name.
        rotate(open(329, extras("2")), "沅水大酒店");
    }

    /** Opens the reserve dialog's time picker and confirms its date, then its time. */
    private void pickTime(Dialog reserve) {
        // The first dialog found is the date picker and the second is the time picker; button1 is
        // each one's positive button, and idle lets the next dialog appear before it is looked up.
        reserve.findViewById(R.id.tv_time).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }
}
