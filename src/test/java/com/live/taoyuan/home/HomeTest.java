/*
 * Tests the Home tab of MainActivity, where each row of the button list opens a screen chosen by
 * the button's merchant type. An activity row's big image and its class list both open goods
 * screens. At launch the app compares versions with the server, and only a newer server version
 * brings up the update dialog. The city picked on the city screen (key 339) is kept in static
 * fields of HomeFragment: it shows on every later Home tab and filters the food merchant list.
 */
package com.live.taoyuan.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab: its buttons open each service, an activity opens its goods, the version check, the city. */
public class HomeTest extends HomeTestBase {

    @Test
    public void buttonsOpenEachServiceAndActivityOpensItsClasses() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        final RecyclerView buttons = (RecyclerView) root(main).findViewById(R.id.rv_button);
        final RecyclerView activities = (RecyclerView) root(main).findViewById(R.id.rv_activity);
        // The store has nine buttons shown on Home and two activities.
        waitUntil(() -> rows(buttons) == 9 && rows(activities) == 2);
        // These are the expected screen keys for each merchant type. meishi and education both map
        // to 295.
        Map<String, Integer> keys = new HashMap<>();
        keys.put("jiudian", 279);
        keys.put("meishi", 295);
        keys.put("youwan", 296);
        keys.put("life", 304);
        keys.put("qiche", 297);
        keys.put("xuanchuan", 305);
        keys.put("techan", 294);
        keys.put("wangtao", 292);
        keys.put("education", 295);
        // The rows follow the store's buttons with show_home "1", in store order. Each row's name
        // and target are checked against its own store row.
        List<JsonObject> shown = AppServer.store().where("homeButtons", "show_home", "1");
        for (int i = 0; i < shown.size(); i++) {
            String type = Store.str(shown.get(i), "button_merchants_type");
            assertEquals(Store.str(shown.get(i), "button_name"), rowText(buttons, i, R.id.tab_name));
            tap(buttons, i, 0);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(type, (int) keys.get(type), next.getIntExtra("key_fragment", 0));
            // Each button passes its type as state, except wangtao, which passes an empty string.
            assertEquals("wangtao".equals(type) ? "" : type, next.getStringExtra("state"));
        }
        // The big image of 数码专场 opens the goods of its class.
        tap(activities, 0, R.id.img_big_class);
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(336, goods.getIntExtra("key_fragment", 0));
        List<GoodsClass> classes = goods.getParcelableArrayListExtra("goodsClass");
        assertEquals("数码家电", classes.get(0).getClass_name());
        // The server's version is this app's own: no update is offered.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionOffersItsDownload() throws Exception {
        JsonObject version = new JsonObject();
        version.addProperty("version_code", "2");
        version.addProperty("version_url", "http://example.org/taoyuan-2.apk");
        version.addProperty("create_time", "2025-01-01 00:00:00.0");
        AppServer.store().insert("versions", "version_id", version);
        MainActivity main = launch(MainActivity.class, null);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Answering the update button must start an ACTION_VIEW intent on the row's version_url.
        answer("更新");
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://example.org/taoyuan-2.apk", download.getDataString());
    }

    @Test
    public void chosenCityShowsOnHomeAndFiltersTheMerchants() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        // The label before any city is chosen, since HomeTestBase clears the static place before
        // each test.
        assertEquals("选择城市", text(root(main), R.id.tv_city));
        click(root(main), R.id.tv_city);
        ContentActivity cityScreen = follow(main, 339);
        click(root(cityScreen), R.id.tv_choose);
        pickRegion("湖南省", "长沙市", "岳麓区");
        assertTrue(cityScreen.isFinishing());
        // The city is kept in a static field, so a freshly launched MainActivity shows it too.
        assertEquals("长沙市", HomeFragment.city);
        assertEquals("长沙市", text(root(launch(MainActivity.class, null)), R.id.tv_city));

        // The food list now asks for the merchants of that city: there are none.
        ContentActivity food = open(295, extras("meishi"));
        RecyclerView list = page(screen(food), 0);
        // With no merchants in that city, the one adapter item is the empty view and no data rows
        // are counted.
        waitUntil(() -> list.getAdapter().getItemCount() == 1); // the empty view
        assertEquals(0, rows(list));
    }

    @Test
    public void aClassOfARedrawnActivityOpensItsGoodsOnce() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        final RecyclerView activities = (RecyclerView) root(main).findViewById(R.id.rv_activity);
        waitUntil(() -> rows(activities) == 2);
        activities.getAdapter().notifyDataSetChanged();
        // The rows are redrawn and earlier starts are cleared, so only intents from the tap below
        // are counted.
        shadowOf(main).clearNextStartedActivities();
        tap((RecyclerView) row(activities, 0).findViewById(R.id.mRl_class), 0, 0);
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(292, goods.getIntExtra("key_fragment", 0));
        // A second started activity would mean the redrawn class row handled the one tap twice.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
