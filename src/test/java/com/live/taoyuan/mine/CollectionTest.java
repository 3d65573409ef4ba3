/*
 * Drives the member's collections screen, reached from the mine tab or opened directly, against
 * rows in the AppServer collections table. Goods sit on pager page 0 and shops on page 1. Each
 * page has its own title button that toggles edit mode, which shows the row checkboxes and a
 * bottom bar with select-all and delete. Each deletion is checked on screen and in the store, and
 * each test leaves edit mode before it ends.
 */
package com.live.taoyuan.mine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;

import org.junit.Test;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My collections: the goods and shops pages, edit mode, select and cancel.
 */
public class CollectionTest extends AppTestBase {

    /**
     * Inserts a collection for member 1. The type argument sets the collection kind, and field
     * names the column that holds the collected item's id, as merchants with merchants_id.
     */
    private static void collect(String type, String field, String id) {
        JsonObject c = new JsonObject();
        c.addProperty("member_id", "1");
        c.addProperty("collection_type", type);
        c.addProperty(field, id);
        c.addProperty("create_time", "2024-03-02 08:00:00.0");
        AppServer.store().insert("collections", "collection_id", c);
    }

    /**
     * Each pager page has its own RecyclerView under the same id, so the lookup has to start from
     * the page view, not the activity.
     */
    private static RecyclerView list(View page) {
        return (RecyclerView) page.findViewById(R.id.mRecyclerView);
    }

    @Test
    public void cancelsACollectedGoodFromTheMineTab() throws Exception {
        signIn("1");
        MainActivity main = launch(MainActivity.class, null);
        click(main.getWindow().getDecorView(), R.id.rb_mine);
        click(main.getWindow().getDecorView(), R.id.tv_collect);
        ContentActivity collect = follow(main);
        View root = collect.getWindow().getDecorView();
        ViewPager pager = (ViewPager) root.findViewById(R.id.mViewPager);
        View goods = pager.getChildAt(0);
        RecyclerView rows = list(goods);
        // This test seeds nothing, so the single row is the goods collection already in the store.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("沅水腊肉", text(rows.getChildAt(0), R.id.tv_good_name));
        // Outside edit mode the row's checkbox stays hidden.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.cb_Selecte).getVisibility());

        click(root, R.id.rightTxt_one);
        assertEquals("完成", text(root, R.id.rightTxt_one));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.layout_bottom).getVisibility());
        click(rows.getChildAt(0), R.id.cb_Selecte);
        // With one row, checking it selects every row, so select-all turns on by itself.
        assertTrue(((android.widget.CheckBox) goods.findViewById(R.id.select_all)).isChecked());
        click(goods, R.id.tv_del);
        waitForToast("删除成功");
        // The deleted good is collection 1, the row that was in the store before the test.
        assertNull(AppServer.store().find("collections", "collection_id", "1"));
        // After the delete the adapter still counts one row, but that row has no good name view,
        // so it is not a goods row.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildAt(0).findViewById(R.id.tv_good_name) == null);
        click(root, R.id.rightTxt_one);
        assertEquals("编辑", text(root, R.id.rightTxt_one));
    }

    @Test
    public void cancelsAllShopsOnTheSecondPage() throws Exception {
        signIn("1");
        collect("merchants", "merchants_id", "2");
        collect("merchants", "merchants_id", "3");
        ContentActivity collect = open(259, null);
        View root = collect.getWindow().getDecorView();
        ViewPager pager = (ViewPager) root.findViewById(R.id.mViewPager);
        pager.setCurrentItem(1, false);
        idle();
        // On the shops page the second title button shows and the first one hides, so edit mode
        // there goes through rightTxt_two.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rightTxt_two).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rightTxt_one).getVisibility());
        View shops = pager.getChildAt(1);
        RecyclerView rows = list(shops);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("沅水大酒店", text(rows.getChildAt(0), R.id.tv_shop_name));
        // No location is set in this test, and the distance shows its fallback text.
        assertEquals("距离未知", text(rows.getChildAt(0), R.id.tv_distance));

        // Tapping the first shop's detail starts a screen with fragment key 329 and that shop's
        // merchants_id 2 in the state extra.
        tap(rows, 0, R.id.tv_detail);
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(329, detail.getIntExtra("key_fragment", 0));
        assertEquals("2", detail.getStringExtra("state"));

        click(root, R.id.rightTxt_two);
        click(shops, R.id.select_all);
        click(shops, R.id.tv_del);
        waitForToast("删除成功");
        // Select-all then delete removes every merchant collection, while the goods collection
        // stays as the one remaining row.
        assertTrue(AppServer.store().where("collections", "collection_type", "merchants").isEmpty());
        assertEquals(1, AppServer.store().table("collections").size());
        click(root, R.id.rightTxt_two);
    }

    // ---- rules and error paths

    @Test
    public void deletingWithNothingSelectedSendsNothing() throws Exception {
        signIn("1");
        ContentActivity collect = open(259, null);
        View root = collect.getWindow().getDecorView();
        View goods = ((ViewPager) root.findViewById(R.id.mViewPager)).getChildAt(0);
        // Waits for the stored goods row, so the delete below runs on a filled list with nothing
        // selected.
        waitUntil(() -> list(goods).getAdapter().getItemCount() == 1);
        click(root, R.id.rightTxt_one);
        click(goods, R.id.tv_del);
        // The empty selection only raises a toast, and the store keeps its single row.
        waitForToast("未选中收藏商品");
        assertEquals(1, AppServer.store().table("collections").size());
        click(root, R.id.rightTxt_one);
    }
}
