/*
 * Tests order confirmation through two entry points. checkOutCart chooses all Cart tab goods and
 * follows the started screen, while openShopOrder opens key 374 directly with one GoodsBean of
 * count 2. Tests sign in member 1 and may change the AppServer store first by clearing addresses,
 * adding one, or taking goods off sale. They then check the screen, the submitted order and the
 * intent started for payment. newOrders skips the first three orders, which the unchanged count of
 * 3 after refused submits shows were present before each test.
 */
package com.live.taoyuan.order;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;

import com.google.gson.JsonObject;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.mvp.activity.ContentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Confirming an order: from the cart (ConfirmOrderFragment) or from a shop's goods
 * (NewConfirmOrderFragment), with the default or a chosen address and a remark.
 */
public class ConfirmOrderTest extends AppTestBase {

    /** Chooses all goods of the Cart tab and checks out, as the user does; returns the screen it opens. */
    private ContentActivity checkOutCart() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        final View root = main.getWindow().getDecorView();
        click(root, R.id.rb_cart);
        final RecyclerView cart = (RecyclerView) root.findViewById(R.id.rv_cart);
        waitUntil(() -> cart.getAdapter().getItemCount() > 0);
        click(root, R.id.cb_all);
        click(root, R.id.tv_submit);
        return follow(main);
    }

    /** Opens NewConfirmOrderFragment on two 红烧肉 of merchant 1, as a shop's 去结算 does. */
    private ContentActivity openShopOrder(String payType) {
        GoodsBean goods = new GoodsBean();
        goods.setGoods_id("1");
        goods.setMerchants_id("1");
        goods.setSpecification_id("101");
        // A count of 2 is what tv_total later shows, and it yields the 76.00 price.
        goods.setGood_count("2");
        ArrayList<GoodsBean> list = new ArrayList<>();
        list.add(goods);
        Bundle extras = new Bundle();
        extras.putString("state", "1");
        extras.putString("send_type", "1");
        extras.putString("pay_type", payType);
        extras.putParcelableArrayList("cartbean_list", list);
        return open(374, extras);
    }

    private List<JsonObject> newOrders() {
        List<JsonObject> orders = AppServer.store().table("orders");
        // Orders from index 3 onward are the ones submitted during the test.
        return orders.subList(3, orders.size());
    }

    @Test
    public void ordersTheCartGoodsToTheDefaultAddressWithARemark() throws Exception {
        signIn("1");
        ContentActivity confirm = checkOutCart();
        final View root = confirm.getWindow().getDecorView();
        // The address and the price arrive separately, so the test waits for both before
        // asserting.
        waitUntil(() -> text(root, R.id.tv_name).length() > 0 && text(root, R.id.tv_shifukuang).length() > 0);
        assertEquals("张三", text(root, R.id.tv_name));
        assertEquals("¥299.00", text(root, R.id.tv_shifukuang));
        assertNull(ShadowToast.getTextOfLatestToast()); // the price waited for the address
        RecyclerView goods = (RecyclerView) row((RecyclerView) root.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.mRecyclerView);
        // A positive width shows the nested goods row was laid out, not just bound.
        assertTrue(row(goods, 0).findViewById(R.id.tv_good_name).getWidth() > 0);
        type(root, R.id.tv_liuyan, "周末送货");
        click(root, R.id.tv_action);
        // A successful submit finishes the screen, so the test waits for that before reading the
        // store.
        waitUntil(confirm::isFinishing);

        JsonObject order = newOrders().get(0);
        assertEquals("wait_pay", Store.str(order, "order_state"));
        assertEquals("周末送货", Store.str(order, "order_remark"));
        assertEquals("漳江路100号", Store.str(order, "address_detailed"));
        // The ordered cart row is removed from the cart.
        assertNull(AppServer.store().find("carts", "shop_car_id", "1"));
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(355, pay.getIntExtra("key_fragment", 0));
        // The payment screen receives the new order's id in state and the amount in type, the same
        // extras PayTest's openPay supplies.
        assertEquals(Store.str(order, "order_id"), pay.getStringExtra("state"));
        assertEquals("299.00", pay.getStringExtra("type"));
    }

    @Test
    public void cartOrderNeedsAnAddressAndShowsAFailedSubmit() throws Exception {
        signIn("1");
        // With no address, the screen shows tv_on_address, and submit stops locally with a toast.
        AppServer.store().table("addresses").clear();
        ContentActivity confirm = checkOutCart();
        View root = confirm.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_on_address).getVisibility());
        click(root, R.id.tv_action);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        JsonObject address = new JsonObject();
        address.addProperty("member_id", "1");
        address.addProperty("address_name", "李四");
        address.addProperty("is_default", "1");
        AppServer.store().insert("addresses", "address_id", address);
        // The cart was left untouched, so a fresh checkout reaches a new confirm screen that loads
        // the new default address.
        confirm = checkOutCart();
        final View again = confirm.getWindow().getDecorView();
        waitUntil(() -> "李四".equals(text(again, R.id.tv_name)));
        // Goods 7 is taken off sale only after the screen has loaded. The server then refuses the
        // submit with a toast, and the order count stays at 3.
        AppServer.store().find("goods", "goods_id", "7").addProperty("goods_state", "0");
        click(again, R.id.tv_action);
        waitForToast("老人手机已下架");
        assertEquals(3, AppServer.store().table("orders").size());
    }

    @Test
    public void shopOrderWithDeliveryTakesTheChosenAddress() throws Exception {
        signIn("1");
        JsonObject address = new JsonObject();
        address.addProperty("member_id", "1");
        address.addProperty("address_name", "王五");
        address.addProperty("address_detailed", "武陵大道2号");
        address.addProperty("is_default", "0");
        // The address is added as non-default, so the screen still starts with the default one and
        // the chooser lists two entries.
        AppServer.store().insert("addresses", "address_id", address);
        ContentActivity confirm = openShopOrder("0");
        final View root = confirm.getWindow().getDecorView();
        // Without delivery, two of the goods cost 76.00, and the address section stays hidden
        // until line_send is clicked.
        waitUntil(() -> "¥76.00".equals(text(root, R.id.tv_shifukuang)) && "张三".equals(text(root, R.id.tv_name)));
        assertEquals("2", text(root, R.id.tv_total));
        assertEquals(View.GONE, root.findViewById(R.id.ll_address).getVisibility());
        click(root, R.id.line_send);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_address).getVisibility());

        click(root, R.id.ll_address);
        Intent choose = shadowOf(confirm).getNextStartedActivity();
        assertEquals("choose", choose.getStringExtra("state"));
        // Robolectric records started activities without launching them, so the chooser intent is
        // launched by hand. Tapping its row 1 finishes it and hands that address back to the
        // confirm screen.
        ContentActivity addresses = launch(ContentActivity.class, choose);
        final RecyclerView list = (RecyclerView) addresses.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        tap(list, 1, 0);
        assertTrue(addresses.isFinishing());
        assertEquals("王五", text(root, R.id.tv_name));

        type(root, R.id.tv_liuyan, "少放辣");
        click(root, R.id.tv_action);
        waitUntil(confirm::isFinishing);
        JsonObject order = newOrders().get(0);
        assertEquals("武陵大道2号", Store.str(order, "address_detailed"));
        assertEquals("少放辣", Store.str(order, "order_remark"));
        // With delivery on, the total is 81.00, which is 5.00 above the 76.00 shown without it.
        // The same amount goes to the payment screen.
        assertEquals("81.00", Store.str(order, "order_total_actual_price"));
        assertEquals("81.00", shadowOf(confirm).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void deliveryTimeIsPickedFromTodayToNextYear() throws Exception {
        signIn("1");
        View root = openShopOrder("0").getWindow().getDecorView();
        click(root, R.id.line_send);
        click(root, R.id.tv_peisong_time);
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(picker.getMaxDate());
        // The picker's maximum date falls in the next calendar year, and its maximum must be after
        // its minimum.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 1, end.get(Calendar.YEAR));
        assertTrue(picker.getMaxDate() > picker.getMinDate());
    }

    @Test
    public void shopOrderWithoutDeliveryOrWithoutAddress() throws Exception {
        signIn("1");
        AppServer.store().table("addresses").clear();
        ContentActivity confirm = openShopOrder("1");
        final View root = confirm.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_shifukuang).length() > 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_on_address).getVisibility());
        // Turning delivery on with no address makes submit stop with the address toast and no
        // order. Turning delivery off again lets the order go through with is_send 0, an empty
        // address and 76.00.
        click(root, R.id.line_send);
        click(root, R.id.tv_action);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(3, AppServer.store().table("orders").size());

        click(root, R.id.line_send);
        click(root, R.id.tv_action);
        waitUntil(confirm::isFinishing);
        JsonObject order = newOrders().get(0);
        assertEquals("0", Store.str(order, "is_send"));
        assertEquals("", Store.str(order, "address_detailed"));
        assertEquals("76.00", Store.str(order, "order_total_actual_price"));
    }

    @Test
    public void aRotatedOrderKeepsItsGoods() throws Exception {
        signIn("1");
        // The same total must be shown after the screen is recreated.
        rotate(openShopOrder("0"), "¥76.00");
    }
}
