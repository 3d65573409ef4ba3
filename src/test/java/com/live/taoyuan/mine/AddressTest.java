/*
 * Covers member 1's address book: the list reached from the Mine tab, adding and editing in the
 * form with its region picker, setting the default, and deleting after a confirm dialog. It also
 * covers choosing an address for an order, paging, and the city chooser. Where a screen posts
 * events, the test instance subscribes itself to EventBus and unregisters in a finally block, so
 * later tests receive nothing. Results are checked both on screen and in the store's addresses
 * table.
 */
package com.live.taoyuan.mine;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.AddressBean;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Addresses: the list from the Mine tab, the add and edit form with its region picker, the
 * default, delete, choosing one for an order, and the city chooser.
 */
public class AddressTest extends AppTestBase {

    /**
     * Filled by the two subscribers below: an AddressBean exactly as posted, and a MessageEvent as
     * its message string.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onAddress(AddressBean address) {
        posted.add(address);
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        posted.add(event.getMsg());
    }

    private static List<com.google.gson.JsonObject> addresses() {
        // Reads member 1's addresses again on each call, so the waits compare against the store as
        // it is now.
        return AppServer.store().where("addresses", "member_id", "1");
    }

    /**
     * Opens the list with the given "state" extra ("choose" picks an address for an order) and
     * returns once its row count matches the store.
     */
    private ContentActivity openList(String state) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("state", state);
        ContentActivity list = open(258, extras);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == addresses().size());
        return list;
    }

    private void returnTo(ContentActivity list) {
        // Pausing and resuming the list stands in for coming back from the form; the waits that
        // follow expect the list to show the saved change after this.
        getInstrumentation().callActivityOnPause(list);
        getInstrumentation().callActivityOnResume(list);
        idle();
    }

    @Test
    public void addsAnAddressFromTheMineTab() throws Exception {
        signIn("1");
        MainActivity main = launch(MainActivity.class, null);
        click(main.getWindow().getDecorView(), R.id.rb_mine);
        click(main.getWindow().getDecorView(), R.id.tv_address);
        ContentActivity list = follow(main);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Member 1 starts with one address.
        assertEquals("湖南省常德市武陵区漳江路100号", text(rows.getChildAt(0), R.id.tv_address));

        click(list.getWindow().getDecorView(), R.id.tv_add);
        ContentActivity form = follow(list);
        View root = form.getWindow().getDecorView();
        assertEquals("新增地址", text(root, R.id.titleTxt));
        type(root, R.id.edit_name, "李四");
        type(root, R.id.edit_phone, "13900000009");
        type(root, R.id.edit_address, "人民路8号");
        click(root, R.id.tv_city);
        // Province, city and district are picked in that order and shown joined by single spaces.
        pickRegion("湖南省", "长沙市", "岳麓区");
        assertEquals("湖南省 长沙市 岳麓区", text(root, R.id.tv_city));
        click(root, R.id.tv_submit);
        waitForToast("添加成功");
        assertTrue(form.isFinishing());
        // The district is stored as address_country.
        assertEquals("岳麓区", Store.str(AppServer.store().find("addresses", "address_name", "李四"), "address_country"));

        returnTo(list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        // The new address is the second row, after the existing one.
        assertEquals("李四", text(rows.getLayoutManager().findViewByPosition(1), R.id.tv_name));
    }

    @Test
    public void editsAnAddressInItsForm() throws Exception {
        signIn("1");
        ContentActivity list = openList("");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        // The edit form opens filled from the tapped address.
        tap(rows, 0, R.id.tv_edit);
        ContentActivity form = follow(list);
        View root = form.getWindow().getDecorView();
        assertEquals("编辑地址", text(root, R.id.titleTxt));
        assertEquals("张三", text(root, R.id.edit_name));
        assertEquals("湖南省 常德市 武陵区", text(root, R.id.tv_city));
        type(root, R.id.edit_address, "漳江路200号");
        click(root, R.id.tv_submit);
        waitForToast("修改成功");
        assertEquals("漳江路200号", Store.str(AppServer.store().find("addresses", "address_id", "1"), "address_detailed"));
        returnTo(list);
        // The shown address ends with the detail, so only its end is compared.
        waitUntil(() -> text(rows.getChildAt(0), R.id.tv_address).endsWith("漳江路200号"));
    }

    @Test
    public void setsTheDefaultAndDeletesAfterConfirming() throws Exception {
        signIn("1");
        // Adds a second address for member 1, not the default, which becomes row 1.
        AppServer.store().insert("addresses", "address_id", address("李四"));
        ContentActivity list = openList("");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        tap(rows, 1, R.id.tv_default);
        waitForToast("设置成功");
        assertEquals("1", Store.str(AppServer.store().find("addresses", "address_name", "李四"), "is_default"));
        // Setting the new default clears the flag on the old one, so both do not hold it.
        assertEquals("0", Store.str(AppServer.store().find("addresses", "address_id", "1"), "is_default"));

        tap(rows, 0, R.id.tv_del);
        // Cancelling leaves both addresses in the store.
        answer("取消");
        assertEquals(2, addresses().size());
        tap(rows, 0, R.id.tv_del);
        answer("确定");
        waitForToast("删除成功");
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Row 0, the original address, is the one deleted, so the added address remains in both
        // the store and the list.
        assertEquals("李四", Store.str(addresses().get(0), "address_name"));
        assertEquals("李四", text(rows.getChildAt(0), R.id.tv_name));
    }

    @Test
    public void choosingForAnOrderPostsTheTappedAddress() throws Exception {
        signIn("1");
        // Registered before the list opens so the AddressBean posted on tap is caught.
        EventBus.getDefault().register(this);
        try {
            ContentActivity list = openList("choose");
            assertEquals("选择收货地址", text(list.getWindow().getDecorView(), R.id.titleTxt));
            tap((RecyclerView) list.findViewById(R.id.mRecyclerView), 0, 0);
            // Exactly one event, the tapped AddressBean, is posted, and the list then closes.
            assertEquals(1, posted.size());
            assertEquals("1", ((AddressBean) posted.get(0)).getAddress_id());
            assertTrue(list.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void choosesTheCityTheListsSearchIn() throws Exception {
        EventBus.getDefault().register(this);
        try {
            // The chooser screen keyed 307 needs no extras.
            ContentActivity chooser = open(307, null);
            click(chooser.getWindow().getDecorView(), R.id.tv_choose);
            pickRegion("湖南省", "长沙市", "岳麓区");
            // The chosen city and district are written to HomeFragment's static fields, and a
            // "Refresh" message is posted.
            assertEquals("长沙市", HomeFragment.city);
            assertEquals("岳麓区", HomeFragment.country);
            assertTrue(posted.contains("Refresh"));
            assertTrue(chooser.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
            // These static fields outlive the test, so they are reset to empty for the tests that
            // follow.
            HomeFragment.province = HomeFragment.city = HomeFragment.country = "";
        }
    }

    // ---- rules and error paths

    @Test
    public void theFormNamesTheFirstMissingField() throws Exception {
        signIn("1");
        // The address form keyed 324, opened with nothing filled in.
        View root = open(324, null).getWindow().getDecorView();
        // Each submit names the first empty field in the order name, phone, region, detail; after
        // each toast the test fills that field and submits again.
        click(root, R.id.tv_submit);
        waitForToast("请输入收货人姓名");
        type(root, R.id.edit_name, "李四");
        click(root, R.id.tv_submit);
        waitForToast("请输入手机号码");
        type(root, R.id.edit_phone, "13900000009");
        click(root, R.id.tv_submit);
        waitForToast("请选择所在地区");
        click(root, R.id.tv_city);
        pickRegion("湖南省", "长沙市", "岳麓区");
        click(root, R.id.tv_submit);
        waitForToast("请输入详细地址");
        // Only the original address remains, so none of the refused submits saved anything.
        assertEquals(1, addresses().size());
    }

    @Test
    public void aRejectedSaveKeepsTheFormOpen() throws Exception {
        signIn("1");
        ContentActivity list = openList("");
        tap((RecyclerView) list.findViewById(R.id.mRecyclerView), 0, R.id.tv_edit);
        ContentActivity form = follow(list);
        // Emptying the table after the form has opened makes the save refer to an address the
        // server no longer holds.
        AppServer.store().table("addresses").clear();
        click(form.getWindow().getDecorView(), R.id.tv_submit);
        waitForToast("地址不存在");
        // A refused save must leave the form open so what was typed is not lost.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void theListLoadsFurtherPages() throws Exception {
        signIn("1");
        // Eleven more addresses, numbered 2 to 12, plus the original one make 12 in all.
        for (int i = 2; i <= 12; i++) {
            AppServer.store().insert("addresses", "address_id", address("收货人" + i));
        }
        ContentActivity list = open(258, null);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        waitUntil(() -> {
            // Scrolling to the last row on each poll makes the list ask for its next page until
            // all 12 have arrived.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return rows.getAdapter().getItemCount() == 12;
        });
        // Scrolls so the last row is laid out before its view is read.
        rows.scrollToPosition(11);
        idle();
        assertEquals("收货人12", text(rows.getLayoutManager().findViewByPosition(11), R.id.tv_name));
    }

    /**
     * Builds an address row for member 1 that is not the default, in the same region as the one
     * picked in the form tests.
     */
    private static com.google.gson.JsonObject address(String name) {
        com.google.gson.JsonObject a = new com.google.gson.JsonObject();
        a.addProperty("member_id", "1");
        a.addProperty("address_name", name);
        a.addProperty("address_mobile", "13900000009");
        a.addProperty("address_province", "湖南省");
        a.addProperty("address_city", "长沙市");
        a.addProperty("address_country", "岳麓区");
        a.addProperty("address_detailed", "人民路8号");
        a.addProperty("is_default", "0");
        return a;
    }

    @Test
    public void aRotatedFormKeepsWhatWasTyped() throws Exception {
        ContentActivity form = open(324, null);
        type(root(form), R.id.edit_name, "张三");
        // Rotation must keep the name typed into the form.
        rotate(form, "张三");
    }
}
