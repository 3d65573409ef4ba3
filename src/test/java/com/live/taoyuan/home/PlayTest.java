/*
 * Covers the scenic-place screens the same way as the hotel tests: the list, the place page, the
 * ticket reserve dialog, then the payment intent and the stored order. Unlike rooms, tickets need
 * no picked time, so the dialog submits straight away. The case with a failing detail checks that
 * the merchant id still reaches both the payment intent and the order.
 */
package com.live.taoyuan.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;

import org.junit.Test;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Play: the places, a place's tickets, reserving tickets. */
public class PlayTest extends HomeTestBase {

    @Test
    public void reserveTicketsOfAPlace() throws Exception {
        signIn("1");
        ContentActivity places = open(296, extras("youwan"));
        final RecyclerView list = page(screen(places), 0);
        waitUntil(() -> rows(list) == 1);
        assertEquals("花溪景区", rowText(list, 0, R.id.tv_name));
        tap(list, 0, 0);

        // Tapping the place must start the screen keyed 337.
        final ContentActivity place = follow(places, 337);
        final RecyclerView tickets = (RecyclerView) root(place).findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows(tickets) == 1 && "花溪景区".equals(text(root(place), R.id.tv_name)));
        assertEquals("花溪门票", rowText(tickets, 0, R.id.tv_name));
        assertEquals("¥60.00", rowText(tickets, 0, R.id.tv_price));

        tap(tickets, 0, R.id.tv_reserve);
        Dialog reserve = ((DialogFragment) screen(place).getChildFragmentManager().findFragmentByTag("tag")).getDialog();
        // Two taps on plus take the ticket count from 1 to 3.
        reserve.findViewById(R.id.img_jia).performClick();
        reserve.findViewById(R.id.img_jia).performClick();
        assertEquals("3", ((TextView) reserve.findViewById(R.id.tv_room_num)).getText().toString());
        reserve.findViewById(R.id.tv_action).performClick();
        idle();

        waitUntil(() -> shadowOf(place).peekNextStartedActivity() != null);
        Intent pay = shadowOf(place).getNextStartedActivity();
        assertEquals(355, pay.getIntExtra("key_fragment", 0));
        // The total is 3 × 60.00 = "180.00", carried in "type", and the order id is carried in
        // "state".
        assertEquals("180.00", pay.getStringExtra("type"));
        JsonObject order = AppServer.store().find("orders", "order_id", pay.getStringExtra("state"));
        assertEquals("3", Store.str(order, "merchants_id"));
        // A new order is stored unpaid, as "wait_pay".
        assertEquals("wait_pay", Store.str(order, "order_state"));
        assertEquals("3", Store.str(order.getAsJsonArray("orderGoodsBeans").get(0).getAsJsonObject(), "goods_num"));
    }

    @Test
    public void rotatedPlacesAndPlaceKeepTheirMerchants() throws Exception {
        // Both the list, opened by type, and the place page, opened for merchant "3", must survive
        // rotation and still show the same merchant.
        rotate(open(296, extras("youwan")), "花溪景区");
        rotate(open(337, extras("3")), "花溪景区");
    }

    @Test
    public void reserveAfterLoggingInThoughThePlaceDetailFailed() throws Exception {
        HomeFragment.lag = "0";
        HomeFragment.lat = "x"; // the server fails the place's detail on this place; its tickets still load
        final ContentActivity place = open(337, extras("3"));
        final RecyclerView tickets = (RecyclerView) root(place).findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows(tickets) == 1);
        tap(tickets, 0, R.id.tv_reserve);
        // While signed out, the reserve tap starts the screen keyed 265.
        assertEquals(265, shadowOf(place).getNextStartedActivity().getIntExtra("key_fragment", 0));

        signIn("1");
        tap(tickets, 0, R.id.tv_reserve);
        Dialog reserve = ((DialogFragment) screen(place).getChildFragmentManager().findFragmentByTag("tag")).getDialog();
        // No picker is used; the dialog submits with its default count.
        reserve.findViewById(R.id.tv_action).performClick();
        idle();
        waitUntil(() -> shadowOf(place).peekNextStartedActivity() != null);
        Intent pay = shadowOf(place).getNextStartedActivity();
        // Merchant "3" can only come from the opening extras, because the place detail failed to
        // load.
        assertEquals("3", pay.getStringExtra("merchants_id"));
        assertEquals("3", Store.str(AppServer.store().find("orders", "order_id", pay.getStringExtra("state")), "merchants_id"));
    }
}
