/*
 * Checks the merchant lists of the life, car, promotion, specialty and online shop screens, each
 * opened by its key_fragment number with the merchant type in the extras. Most tests wait for the
 * first paged list, check its first row and follow a tap to the next screen. The others first add
 * merchants to the store, to test ordering by distance and loading further pages. Those build on
 * the single merchant per type that the store already holds.
 */
package com.live.taoyuan.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;

import org.junit.Test;

import java.util.List;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Life and car services, promotion, specialties and the online shop. */
public class ServicesTest extends HomeTestBase {

    /** Opens a service screen on its merchant type and taps its first merchant, which opens the synopsis. */
    private void merchantOfService(int key, String type, String name) throws Exception {
        // The one-row wait relies on the store holding a single merchant of the type.
        ContentActivity service = open(key, extras(type));
        final RecyclerView list = page(screen(service), 0);
        waitUntil(() -> rows(list) == 1);
        assertEquals(name, rowText(list, 0, R.id.tv_name));
        tap(list, 0, 0);
        final ContentActivity synopsis = follow(service, 312);
        waitUntil(() -> name.equals(text(root(synopsis), R.id.tv_name)));
    }

    @Test
    public void lifeServiceListsItsMerchants() throws Exception {
        merchantOfService(304, "life", "沅水家政服务");
    }

    @Test
    public void carServiceListsItsMerchants() throws Exception {
        merchantOfService(297, "qiche", "沅水汽车服务中心");
    }

    @Test
    public void promotionListsItsMerchants() throws Exception {
        ContentActivity service = open(305, extras("xuanchuan"));
        final RecyclerView list = page(screen(service), 0);
        waitUntil(() -> rows(list) == 1);
        assertEquals("沅水广告传媒", rowText(list, 0, R.id.tv_name));
        assertEquals("湖南省常德市武陵区文化路3号", rowText(list, 0, R.id.tv_address));
    }

    @Test
    public void specialtiesShowTheirClassTabs() throws Exception {
        ContentActivity techan = open(294, extras("techan"));
        TabLayout tabs = (TabLayout) root(techan).findViewById(R.id.mTabLayout);
        assertEquals("农家特产", text(root(techan), R.id.titleTxt));
        // The specialty screen builds ten class tabs, the first named "手工制作0".
        assertEquals(10, tabs.getTabCount());
        assertEquals("手工制作0", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void onlineShopClassesLeadToTheGoodsOfAClass() throws Exception {
        // The online shop opens with an empty type; its first list holds the top-level classes and
        // its second the classes under the selected one.
        final ContentActivity shop = open(292, extras(""));
        final RecyclerView first = (RecyclerView) root(shop).findViewById(R.id.mRecyclerView);
        final RecyclerView second = (RecyclerView) root(shop).findViewById(R.id.mRecyclerView2);
        waitUntil(() -> rows(first) == 2 && rows(second) == 1);
        assertEquals("手机通讯", rowText(second, 0, R.id.tv_class_name));
        // Choosing the second top-level class reloads the second list with that class's own
        // classes.
        tap(first, 1, 0);
        waitUntil(() -> "腊味".equals(rowText(second, 0, R.id.tv_class_name)));
        tap(second, 0, 0);

        // A class opens the goods screen keyed 336, titled with that class.
        ContentActivity goods = follow(shop, 336);
        assertEquals("腊味", text(root(goods), R.id.titleTxt));
        TabLayout tabs = (TabLayout) root(goods).findViewById(R.id.mTabLayout);
        assertEquals("湘西腊肉", tabs.getTabAt(0).getText().toString());
        final RecyclerView list = page(screen(goods), 0);
        waitUntil(() -> rows(list) == 1);
        assertEquals("沅水腊肉", rowText(list, 0, R.id.tv_good_name));
        tap(list, 0, 0);
        Intent detail = shadowOf(goods).getNextStartedActivity();
        assertEquals(321, detail.getIntExtra("key_fragment", 0));
        // Tapping a good starts the detail screen keyed 321 with the good's id "8" in "state".
        assertEquals("8", detail.getStringExtra("state"));
    }

    @Test
    public void farToNearTabOrdersCarLifeAndPromotionMerchantsByDistance() throws Exception {
        // A fixed user position keeps the distances the same on every run.
        HomeFragment.lag = "111.4890";
        HomeFragment.lat = "28.9020";
        for (int key : new int[]{297, 304, 305}) {
            // Maps each key to its type by the same order the loop's array uses.
            String type = key == 297 ? "qiche" : key == 304 ? "life" : "xuanchuan";
            // A new object is read from the first merchant of the type, then renamed, moved east
            // to longitude 112.9 and given sort 99 so it comes last in the default order.
            JsonObject far = new Gson().fromJson(AppServer.store().where("merchants", "button_merchants_type", type).get(0), JsonObject.class);
            far.addProperty("merchants_name", "远郊" + type);
            far.addProperty("lng", "112.9000");
            far.addProperty("sort", "99");
            AppServer.store().insert("merchants", "merchants_id", far);
            ContentActivity service = open(key, extras(type));
            final RecyclerView byDefault = page(screen(service), 0);
            final RecyclerView byDistance = page(screen(service), 1);
            // Page 0 is the default order and page 1 the far-to-near tab; each holds the original
            // merchant and the added one.
            waitUntil(() -> rows(byDefault) == 2 && rows(byDistance) == 2);
            // 由远到近: the farthest first, though it sorts last by default.
            assertEquals("远郊" + type, name(byDefault, 1));
            // With the user at longitude 111.489, the added merchant is 1.411 degrees east, so it
            // is farther away and heads the far-to-near list.
            assertEquals("远郊" + type, name(byDistance, 0));
        }
    }

    @Test
    public void failedLoadMoreIsAskedAgainForTheSamePage() throws Exception {
        // Types and keys pair by index: "jiudian" with 279, "meishi" with 295, and so on.
        String[] types = {"jiudian", "meishi", "youwan", "qiche", "life", "xuanchuan"};
        int[] keys = {279, 295, 296, 297, 304, 305};
        for (int i = 0; i < keys.length; i++) {
            final String type = types[i];
            // Counted before the screen opens, so the final wait knows how many rows all the pages
            // must add up to.
            final int total = moreMerchants(type);
            ContentActivity service = open(keys[i], extras(type));
            final RecyclerView list = page(screen(service), 0);
            // The first page shows ten rows; the rest have to come through load-more.
            waitUntil(() -> rows(list) == 10);
            // failLoadMoreThenRetry fails one load-more and then retries it; the lambda it is
            // given adds ten more merchants of the type, and the final wait still expects exactly
            // total rows.
            failLoadMoreThenRetry(list, () -> moreMerchants(type));
            waitUntil(() -> rows(list) == total);
        }
    }

    /** Adds ten merchants of a type to the store and returns how many it now holds. */
    private static int moreMerchants(String type) {
        // Each added merchant is read from the first element of of and renamed as the type
        // followed by its index.
        List<JsonObject> of = AppServer.store().where("merchants", "button_merchants_type", type);
        for (int i = 0; i < 10; i++) {
            JsonObject m = new Gson().fromJson(of.get(0), JsonObject.class);
            m.addProperty("merchants_name", type + i);
            AppServer.store().insert("merchants", "merchants_id", m);
        }
        // Returns the size of of plus ten.
        return of.size() + 10;
    }

    private static String name(RecyclerView list, int i) {
        // Reads the name from the adapter's data, not from a bound row view, so what is checked is
        // the row's position in the data.
        return ((MerchantsBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(i)).getMerchants_name();
    }

    @Test
    public void shopOpensOnTheClassChosenOnHome() throws Exception {
        // Launched without extras, as the app's start screen.
        MainActivity main = launch(MainActivity.class, null);
        final RecyclerView activities = (RecyclerView) root(main).findViewById(R.id.rv_activity);
        waitUntil(() -> rows(activities) == 2);
        // The second row of the activities list holds the class list whose first class is tapped.
        RecyclerView classes = (RecyclerView) activities.getLayoutManager().findViewByPosition(1).findViewById(R.id.mRl_class);
        assertEquals("食品特产", rowText(classes, 0, R.id.tv_class_name));
        tap(classes, 0, 0);
        ContentActivity shop = follow(main, 292);
        final RecyclerView second = (RecyclerView) root(shop).findViewById(R.id.mRecyclerView2);
        waitUntil(() -> rows(second) == 1);
        // The shop opens with the class chosen on home already selected, so its second list shows
        // that class's sub-classes at once.
        assertEquals("腊味", rowText(second, 0, R.id.tv_class_name));
    }

    @Test
    public void rotatedServiceListsKeepTheirTypeAndClass() throws Exception {
        rotate(open(304, extras("life")), "沅水家政服务");
        rotate(open(297, extras("qiche")), "沅水汽车服务中心");
        // The shop is driven through to a goods screen, so rotation is also checked on a screen
        // opened by class rather than by merchant type.
        final ContentActivity shop = open(292, extras(""));
        final RecyclerView first = (RecyclerView) root(shop).findViewById(R.id.mRecyclerView);
        final RecyclerView second = (RecyclerView) root(shop).findViewById(R.id.mRecyclerView2);
        waitUntil(() -> rows(first) == 2 && rows(second) == 1);
        tap(first, 1, 0);
        waitUntil(() -> rows(second) == 1 && "腊味".equals(rowText(second, 0, R.id.tv_class_name)));
        tap(second, 0, 0);
        rotate(follow(shop, 336), "沅水腊肉");
    }
}
