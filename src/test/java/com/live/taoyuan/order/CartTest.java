/*
 * Exercises the Cart tab of MainActivity against the AppServer store. It covers goods grouped by
 * merchant, invalid goods, changing an amount within its limit, choosing and checking out,
 * deleting chosen and invalid goods, adding recommended goods, and an expired token. openCart
 * fills the shared fields main, root and cart and waits for all three lists, so tests call it
 * after signIn and before goodsRow. Assertions read both the views and the carts table, which
 * confirms the server received each change.
 */
package com.live.taoyuan.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.CartBean;

import org.junit.Test;

import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Cart tab: the cart by merchant, amounts, delete, invalid goods, recommended goods, checkout.
 */
public class CartTest extends AppTestBase {

    private MainActivity main;
    private View root;
    private RecyclerView cart;

    /** Opens the Cart tab of MainActivity and waits for the cart, invalid and recommended goods. */
    private void openCart() throws Exception {
        main = launch(MainActivity.class, null);
        root = main.getWindow().getDecorView();
        click(root, R.id.rb_cart);
        cart = (RecyclerView) root.findViewById(R.id.rv_cart);
        final RecyclerView invalid = (RecyclerView) root.findViewById(R.id.rv_invalid);
        final RecyclerView tuijian = (RecyclerView) root.findViewById(R.id.rv_tuijian);
        // All three lists load separately, so the wait covers each one. goodsRow and the
        // invalid-row checks need their rows bound.
        waitUntil(() -> cart.getAdapter().getItemCount() > 0 && invalid.getAdapter().getItemCount() > 0
                && tuijian.getAdapter().getItemCount() > 0);
    }

    /** The first goods row of the first merchant. */
    private View goodsRow() {
        // Merchant row 0 holds a nested RecyclerView of that merchant's goods. Both lookups return
        // null until the rows are laid out.
        RecyclerView goods = (RecyclerView) cart.getLayoutManager().findViewByPosition(0).findViewById(R.id.mRecyclerView);
        return goods.getLayoutManager().findViewByPosition(0);
    }

    private JsonObject cartRow(String id) {
        // This returns null once the row has been deleted, which the delete test relies on.
        return AppServer.store().find("carts", "shop_car_id", id);
    }

    @Test
    public void changesAnAmountChoosesAndChecksOut() throws Exception {
        signIn("1");
        openCart();
        assertEquals("沅水网淘旗舰店", text(cart.getLayoutManager().findViewByPosition(0), R.id.tv_shop_name));
        assertEquals("老人手机", text(goodsRow(), R.id.tv_good_name));
        View invalidRow = ((RecyclerView) root.findViewById(R.id.rv_invalid)).getLayoutManager().findViewByPosition(0);
        assertEquals("旧款手机", text(invalidRow, R.id.tv_good_name));
        assertEquals("失效", text(invalidRow, R.id.tv_price));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_invalid).getVisibility());

        click(goodsRow(), R.id.tv_add);
        // The view updates only after the server answers, so the test waits for both the stored
        // count and the on-screen count to reach 2.
        waitUntil(() -> "2".equals(Store.str(cartRow("1"), "goods_num")) && "2".equals(text(goodsRow(), R.id.tv_num)));
        click(goodsRow(), R.id.cb_good);
        // With two of the item chosen, the total is 598.00, or 299.00 each, and the submit button
        // counts one chosen cart row.
        assertEquals("合计:¥598.00", text(root, R.id.tv_total));
        assertEquals("结算(1)", text(root, R.id.tv_submit));

        click(root, R.id.tv_submit);
        // Checkout passes the chosen rows grouped under merchant 8, carrying the updated count of
        // 2.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(323, next.getIntExtra("key_fragment", 0));
        List<CartBean> chosen = next.getParcelableArrayListExtra("cartbean_list");
        assertEquals("8", chosen.get(0).getMerchants_id());
        assertEquals("1", chosen.get(0).getShopCarBeans().get(0).getShop_car_id());
        assertEquals("2", chosen.get(0).getShopCarBeans().get(0).getGoods_num());
    }

    @Test
    public void deletesChosenGoodsAndClearsInvalidOnes() throws Exception {
        signIn("1");
        openCart();
        // rightTxt switches the submit button to delete mode with a count of zero. cb_all then
        // chooses the single valid row.
        click(root, R.id.rightTxt);
        assertEquals("删除(0)", text(root, R.id.tv_submit));
        click(root, R.id.cb_all);
        assertEquals("删除(1)", text(root, R.id.tv_submit));
        click(root, R.id.tv_submit);
        waitForToast("删除成功");
        assertNull(cartRow("1"));
        waitUntil(() -> cart.getAdapter().getItemCount() == 0);

        // After clearing invalid goods, member 1 has no carts left. The invalid row was therefore
        // the member's only other cart row.
        click(root, R.id.tv_clear_invalid);
        waitUntil(() -> root.findViewById(R.id.layout_invalid).getVisibility() == View.GONE);
        assertEquals(0, AppServer.store().where("carts", "member_id", "1").size());
    }

    @Test
    public void amountRulesAndNothingChosen() throws Exception {
        signIn("1");
        // Raising the stored count to 30 before opening means an add is refused by the server, and
        // the value stays 30. A reduce still succeeds and brings it to 29.
        cartRow("1").addProperty("goods_num", "30");
        openCart();
        // Nothing is chosen yet, so submitting stops with a toast before any request is made.
        click(root, R.id.tv_submit);
        waitForToast("请选择商品");
        click(goodsRow(), R.id.tv_add);
        waitForToast("库存不足");
        assertEquals("30", Store.str(cartRow("1"), "goods_num"));
        click(goodsRow(), R.id.tv_reduce);
        waitUntil(() -> "29".equals(text(goodsRow(), R.id.tv_num)));
        assertEquals("29", Store.str(cartRow("1"), "goods_num"));
    }

    @Test
    public void recommendedGoodsGoToTheCartOrTheirDetail() throws Exception {
        signIn("1");
        openCart();
        RecyclerView tuijian = (RecyclerView) root.findViewById(R.id.rv_tuijian);
        // The recommended list shows exactly the goods with is_recommend set to 1.
        assertEquals(AppServer.store().where("goods", "is_recommend", "1").size(), tuijian.getAdapter().getItemCount());
        int before = AppServer.store().table("carts").size();
        tap(tuijian, 0, R.id.img_cart);
        waitForToast("添加购物车成功");
        assertEquals(before + 1, AppServer.store().table("carts").size());
        // Tapping the recommended row itself, rather than its cart icon, starts key 321.
        tap(tuijian, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(321, next.getIntExtra("key_fragment", 0));
    }

    @Test
    public void anExpiredTokenOpensLoginOnce() throws Exception {
        signIn("1");
        // Replacing the stored token makes the token the app holds stale, so the cart requests
        // fail with the expiry toast.
        AppServer.store().find("members", "member_id", "1").addProperty("member_token", "renewed");
        main = launch(MainActivity.class, null);
        click(main.getWindow().getDecorView(), R.id.rb_cart);
        waitForToast("账号过期，请重新登录");
        // Sleeping and idling let any later failing responses arrive too. The loop then drains
        // every started intent and requires exactly one with key 265.
        Thread.sleep(300);
        idle();
        int logins = 0;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            logins += next.getIntExtra("key_fragment", 0) == 265 ? 1 : 0;
        }
        assertEquals(1, logins);
    }
}
