/*
 * Drives the goods page, screen 321, against the server store. It covers details, the
 * specification chooser, cart and buy now, collecting, sharing, the service call and the
 * assessments. goods opens a page and waits for its name, chooser opens the specification dialog,
 * and pick clicks one option of one group. A test therefore builds a combination with one pick per
 * group before submitting. Results are checked through toasts, the intent started next, and rows
 * in the carts and collections tables. The last tests add assessments to the store to check
 * pull-to-refresh and a failed page.
 */
package com.live.taoyuan.goods;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.CartBean;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.fragment.good.GoodDetailFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A goods page: details, specification and amount, cart, buy now, collect, share, assessments. */
public class GoodDetailTest extends AppTestBase {

    private ContentActivity goods(String id) throws Exception {
        Bundle extras = new Bundle();
        // The goods id travels as the state extra; pay_type is set to "0" for every page opened
        // here.
        extras.putString("state", id);
        extras.putString("pay_type", "0");
        ContentActivity activity = open(321, extras);
        View root = activity.getWindow().getDecorView();
        // An empty name means the details have not arrived yet.
        waitUntil(() -> text(root, R.id.tv_good_name).length() > 0);
        return activity;
    }

    /** Opens the specification dialog with the given button and returns its content. */
    private View chooser(ContentActivity activity, int button) {
        click(activity.getWindow().getDecorView(), button);
        // The dialog is a child fragment of the page's fragment under the tag "tag", so it is
        // reached through that fragment's child manager, not the activity's.
        DialogFragment dialog = (DialogFragment) ((GoodDetailFragment) screen(activity))
                .getChildFragmentManager().findFragmentByTag("tag");
        return dialog.getDialog().getWindow().getDecorView();
    }

    private void pick(View chooser, int group, int option) {
        // Groups are rows of mlist by position; options are children of each row's flow layout by
        // index.
        RecyclerView groups = (RecyclerView) chooser.findViewById(R.id.mlist);
        ViewGroup tags = (ViewGroup) groups.getLayoutManager().findViewByPosition(group).findViewById(R.id.id_flowlayout);
        tags.getChildAt(option).performClick();
        // Idling lets the price, stock and selection update before the next pick or assertion.
        idle();
    }

    @Test
    public void chosenSpecificationAndAmountGoIntoTheCartAndTheGoodsIsCollected() throws Exception {
        signIn("1");
        ContentActivity activity = goods("6");
        View root = activity.getWindow().getDecorView();
        assertEquals("智能手机X", text(root, R.id.tv_good_name));
        assertEquals("¥1999.00", text(root, R.id.tv_good_price));
        assertEquals("支付可获赠200", text(root, R.id.tv_fanli));
        // The banner's first child is its pager, which holds 2 pages for this goods.
        assertEquals(2, ((ViewPager) ((ViewGroup) root.findViewById(R.id.mBanner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("http://shop.example/goods/6.html", shadowOf((WebView) root.findViewById(R.id.webView)).getLastLoadedUrl());
        View chooser = chooser(activity, R.id.btn_join_cart);
        // Group 0 option 0 with group 1 option 1 is specification 602, priced ¥2299.00 rather than
        // the ¥1999.00 shown on the page.
        pick(chooser, 0, 0);
        pick(chooser, 1, 1);
        assertEquals("¥2299.00", text(chooser, R.id.tv_true_price));
        // One press of add raises the amount to 2, the goods_num the cart row must keep.
        click(chooser, R.id.tv_total_add);
        click(chooser, R.id.btn_submit);
        waitForToast("添加购物车成功");
        // The new cart row is found by its specification id and must belong to member 1.
        JsonObject cart = AppServer.store().where("carts", "specification_id", "602").get(0);
        assertEquals("1", Store.str(cart, "member_id"));
        assertEquals("2", Store.str(cart, "goods_num"));

        click(root, R.id.tv_collect);
        waitForToast("收藏成功");
        assertEquals("1", Store.str(AppServer.store().where("collections", "goods_id", "6").get(0), "member_id"));
    }

    @Test
    public void buyNowOpensTheOrderWithTheChosenSpecificationAndShop() throws Exception {
        signIn("1");
        ContentActivity activity = goods("8");
        // Goods 8 is given a single pick here, which is enough to submit.
        View chooser = chooser(activity, R.id.btn_buy_now);
        pick(chooser, 0, 0);
        click(chooser, R.id.btn_submit);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(323, next.getIntExtra("key_fragment", 0));
        // Buy now skips the cart: screen 323 receives a cart list grouped by shop, here with
        // specification 801 and amount 1.
        List<CartBean> carts = next.getParcelableArrayListExtra("cartbean_list");
        assertEquals("沅水土特产店", carts.get(0).getMerchantsBean().getMerchants_name());
        assertEquals("801", carts.get(0).getShopCarBeans().get(0).getSpecification_id());
        assertEquals("1", carts.get(0).getShopCarBeans().get(0).getGoods_num());
    }

    @Test
    public void chooserRefusesIncompleteSoldOutWithdrawnAndZero() throws Exception {
        signIn("1");
        ContentActivity activity = goods("6");
        View chooser = chooser(activity, R.id.btn_join_cart);
        // Cutting the starting amount is refused with the zero-amount toast.
        click(chooser, R.id.tv_total_cut);
        waitForToast("数量不能为0");
        // Only group 0 is chosen, so submitting asks for a specification.
        pick(chooser, 0, 1);
        click(chooser, R.id.btn_submit);
        waitForToast("请选择规格");
        pick(chooser, 1, 1);
        // Completing it with group 1 option 1 lands on a combination with no stock.
        assertEquals("库存：0", text(chooser, R.id.tv_stock));
        click(chooser, R.id.btn_submit);
        waitForToast("库存不足");

        View other = chooser(goods("8"), R.id.btn_join_cart);
        // On goods 8, option 1 is a withdrawn specification.
        pick(other, 0, 1);
        click(other, R.id.btn_submit);
        waitForToast("此规格已下架");
        // The carts table keeps its 2 rows, so no refusal added one.
        assertEquals(2, AppServer.store().table("carts").size());
    }

    @Test
    public void serverRefusalsReachTheScreen() throws Exception {
        signIn("1");
        View chooser = chooser(goods("6"), R.id.btn_join_cart);
        pick(chooser, 0, 0);
        pick(chooser, 1, 0);
        // An amount of 11 is submitted and comes back refused for stock.
        type(chooser, R.id.tv_good_total, "11");
        click(chooser, R.id.btn_submit);
        waitForToast("库存不足");
        click(goods("8").getWindow().getDecorView(), R.id.tv_collect);
        // Collecting goods 8 is refused as already collected.
        waitForToast("已收藏");
        Bundle extras = new Bundle();
        // An unknown goods id ends in the not-found toast.
        extras.putString("state", "999");
        open(321, extras);
        waitForToast("商品不存在");
        // None of the refusals changes either table.
        assertEquals(2, AppServer.store().table("carts").size());
        assertEquals(1, AppServer.store().table("collections").size());
    }

    @Test
    public void signedOutUserIsAskedToLogIn() throws Exception {
        ContentActivity activity = goods("6");
        View root = activity.getWindow().getDecorView();
        // Without signIn, collect, share and add-to-cart each stop at a log-in toast and nothing
        // is stored.
        click(root, R.id.tv_collect);
        waitForToast("请先登录");
        click(root, R.id.tv_share);
        waitForToast("请先登录分享");
        click(root, R.id.btn_join_cart);
        waitForToast("请先登录");
        assertEquals(0, AppServer.store().where("collections", "goods_id", "6").size());
    }

    @Test
    public void assessmentsShowTheFirstOnThePageAndAllOnTheirScreen() throws Exception {
        ContentActivity activity = goods("8");
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_content).length() > 0);
        assertEquals("味道正宗", text(root, R.id.tv_content));
        // The name shown must equal the nick name stored for member 2.
        assertEquals(Store.str(AppServer.store().find("members", "member_id", "2"), "member_nick_name"), text(root, R.id.tv_name));
        // The same 4.83 must appear on the page and on the full list.
        assertEquals("4.83", text(root, R.id.tv_total_star));
        click(root, R.id.tv_all_assess);
        ContentActivity all = follow(activity);
        View list = all.getWindow().getDecorView();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        // The full list has 2 items, and the assessment sits at position 1.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("4.83", text(list, R.id.tv_total_star));
        assertEquals("味道正宗", text(rows.getLayoutManager().findViewByPosition(1), R.id.tv_content));

        View none = goods("6").getWindow().getDecorView();
        // Goods 6 shows no assessment, so its ll_1 block ends hidden.
        waitUntil(() -> none.findViewById(R.id.ll_1).getVisibility() == View.GONE);
    }

    @Test
    public void rotatedGoodsAndAssessmentsKeepTheirGoods() throws Exception {
        // Each rotation must bring back the same assessment text, first on the page, then on the
        // full list it opens.
        ContentActivity activity = rotate(goods("8"), "味道正宗");
        click(root(activity), R.id.tv_all_assess);
        rotate(follow(activity), "味道正宗");
    }

    @Test
    public void chooserFindsACombinationStoredInAnyOrderAndRefusesOneNotStored() throws Exception {
        JsonArray combos = AppServer.store().find("goods", "goods_id", "6").getAsJsonArray("goodsSpecificationBeans");
        // Storing the ids in reverse order checks that matching does not depend on their order.
        combos.get(1).getAsJsonObject().addProperty("specification_ids", "72,61"); // 602: 黑色 128G
        // Removing the third combination leaves the pair picked next with no stored match.
        combos.remove(2); // 603: 白色 64G is not sold
        signIn("1");
        View chooser = chooser(goods("6"), R.id.btn_join_cart);
        pick(chooser, 0, 1);
        pick(chooser, 1, 0);
        click(chooser, R.id.btn_submit);
        // A pair with no stored combination is reported as withdrawn.
        waitForToast("此规格已下架");
        pick(chooser, 0, 0);
        pick(chooser, 1, 1);
        assertEquals("¥2299.00", text(chooser, R.id.tv_true_price));
        click(chooser, R.id.btn_submit);
        waitForToast("添加购物车成功");
        // One cart row is added to the 2 seeded, and it is the only one with 602.
        assertEquals(3, AppServer.store().table("carts").size());
        assertEquals(1, AppServer.store().where("carts", "specification_id", "602").size());
    }

    @Test
    public void goodsWithoutSpecificationsAreBoughtAndABlankAmountIsRefused() throws Exception {
        signIn("1");
        ContentActivity activity = goods("7");
        View chooser = chooser(activity, R.id.btn_buy_now);
        // Goods 7 gets no pick; the amount field is cleared to test the blank case.
        type(chooser, R.id.tv_good_total, "");
        click(chooser, R.id.tv_total_add);
        click(chooser, R.id.tv_total_cut);
        // With the field blank, add then cut ends in the zero-amount refusal and the field stays
        // blank.
        waitForToast("数量不能为0");
        assertEquals("", text(chooser, R.id.tv_good_total));
        type(chooser, R.id.tv_good_total, "2");
        click(chooser, R.id.btn_submit);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(323, next.getIntExtra("key_fragment", 0));
        List<CartBean> carts = next.getParcelableArrayListExtra("cartbean_list");
        // Without specifications the order carries specification 701 and the typed amount.
        assertEquals("701", carts.get(0).getShopCarBeans().get(0).getSpecification_id());
        assertEquals("2", carts.get(0).getShopCarBeans().get(0).getGoods_num());
    }

    @Test
    public void aRotationWithTheChooserOpenKeepsTheScreen() throws Exception {
        signIn("1");
        ContentActivity activity = goods("6");
        chooser(activity, R.id.btn_join_cart);
        // Recreating the activity while the dialog is shown must still give the page's fragment.
        assertNotNull(screen(recreate(activity)));
    }

    @Test
    public void serviceCallGoesOnWhenThePermissionIsGranted() throws Exception {
        ContentActivity activity = goods("6");
        click(root(activity), R.id.tv_service);
        // Pressing service asks for CALL_PHONE first; the grant is set on the application and then
        // delivered through the activity's result callback.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // Answering the dialog that follows starts an ACTION_CALL intent with the tel: number.
        answer("确定");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000008", call.getDataString());
    }

    /** Adds n assessments of goods 8, each newer than the seeded one. */
    private static void assessments(int n) {
        for (int i = 1; i <= n; i++) {
            // Each copy is parsed from the seeded goods 8 assessment, so its other fields match
            // it.
            JsonObject a = new Gson().fromJson(AppServer.store().find("assessments", "goods_id", "8"), JsonObject.class);
            a.addProperty("assessment_desc", "评价" + i);
            // The day is 10 + i, e.g. i = 1 gives day 11.
            a.addProperty("create_time", "2024-04-" + (10 + i) + " 12:00:00.0");
            AppServer.store().insert("assessments", "assessment_id", a);
        }
    }

    private ContentActivity allAssessments() throws Exception {
        ContentActivity activity = goods("8");
        click(root(activity), R.id.tv_all_assess);
        return follow(activity);
    }

    @Test
    public void assessmentsReloadWhenPulledDown() throws Exception {
        ContentActivity all = allAssessments();
        RecyclerView list = (RecyclerView) all.findViewById(R.id.mRecyclerView);
        waitUntil(() -> rows(list) == 1);
        assessments(1);
        // What the layout calls at the end of a pull (Robolectric does not run its animation).
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) all.findViewById(R.id.mSwipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The refresh must fetch the added assessment and list it as row 1.
        waitUntil(() -> rows(list) == 2);
        assertEquals("评价1", rowText(list, 1, R.id.tv_content));
    }

    @Test
    public void aFailedPageOfAssessmentsIsAskedForAgain() throws Exception {
        assessments(11);
        RecyclerView list = (RecyclerView) allAssessments().findViewById(R.id.mRecyclerView);
        // 11 added plus the seeded one make 12; the first page shows 10.
        waitUntil(() -> rows(list) == 10);
        AppServer.stop();
        // Reaching row 10 while the server is down makes the request for the next page fail.
        row(list, 10);
        long failed = System.currentTimeMillis() + 1000;
        // Waits a second so the failed request has come back before the server restarts.
        waitUntil(() -> System.currentTimeMillis() > failed);
        startServer();
        assessments(11);
        list.getAdapter().notifyDataSetChanged();
        // Reaching row 10 again must repeat the request and extend the list to 12 rows.
        row(list, 10);
        waitUntil(() -> rows(list) == 12);
    }
}
