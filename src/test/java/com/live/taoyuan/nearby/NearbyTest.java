/*
 * Drives MainActivity and ContentActivity under Robolectric against the AppServer store. It checks
 * the nearby merchant list's paging and far-to-near ordering, which screens merchant and Find rows
 * start before and after sign-in, joining a merchant, the Find feed's pictures, video and paging,
 * retrying a page that failed, and a recreated tab. The private helpers list and feed switch to a
 * ViewPager page or a tagged fragment and idle so its RecyclerView exists. names and key then read
 * adapter data and intent extras. HomeFragment's static coordinates are shared across tests, so
 * forgetLocation clears them after each one.
 */
package com.live.taoyuan.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.FindBean;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;
import com.live.taoyuan.mvp.fragment.image.ShowPictureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import appserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby merchants, becoming a merchant's member and the Find feed, against the server stand-in. */
public class NearbyTest extends AppTestBase {

    /**
     * HomeFragment.lag and lat are static fields. A location set by locateAt in one test would
     * otherwise carry into later tests that never set one.
     */
    @After
    public void forgetLocation() {
        HomeFragment.lag = "";
        HomeFragment.lat = "";
    }

    @Test
    public void nearbyListsMerchantsInPagesAndFarthestFirstOnItsTab() throws Exception {
        // The location is set before launch, so the list loaded when the activity starts already
        // sees these coordinates.
        locateAt(111.4890, 28.9020);
        MainActivity main = launch(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        click(root, R.id.rb_nearby);
        assertEquals("附近", text(root, R.id.titleTxt));
        ViewPager pager = (ViewPager) root.findViewById(R.id.mViewPager);
        RecyclerView first = list(pager, 0);
        // The first page comes back asynchronously, so the test waits for its ten merchants
        // instead of asserting at once.
        waitUntil(() -> names(first).size() == 10);
        assertEquals("沅水小厨", rowText(first, 0, R.id.tv_name));
        assertEquals("0.0千米", rowText(first, 0, R.id.tv_distance));
        assertEquals("湖南省常德市武陵区漳江路1号", rowText(first, 0, R.id.tv_address));
        // Scrolling to the tenth row makes the adapter load the next page. That page adds one
        // merchant, so 10 + 1 = 11 rows must equal every row of the merchants table.
        first.scrollToPosition(9);
        idle();
        waitUntil(() -> names(first).size() == 11);
        assertEquals(AppServer.store().table("merchants").size(), names(first).size());

        ((TabLayout) root.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        // Tab 1 is the far-to-near sort, so its page must come back in descending distance.
        assertEquals("由远到近", ((TabLayout) root.findViewById(R.id.mTabLayout)).getTabAt(1).getText());
        RecyclerView far = list(pager, 1);
        waitUntil(() -> names(far).size() == 10);
        List<Double> km = new ArrayList<>();
        // Distances are read from the beans rather than the row text, so each parses as a plain
        // number. The loop then requires each value to be no smaller than the next; for example,
        // [3.2, 1.5, 0.0] passes.
        for (Object m : ((BaseQuickAdapter<?, ?>) far.getAdapter()).getData()) {
            km.add(Double.parseDouble(((MerchantsBean) m).getDistance()));
        }
        for (int i = 1; i < km.size(); i++) {
            assertTrue(km.toString(), km.get(i - 1) >= km.get(i));
        }
        // The row shows the bean's distance with the unit suffix appended. A first value of 3.2
        // must therefore appear as 3.2千米, which ties the view text to the sorted data.
        assertEquals(km.get(0) + "千米", rowText(far, 0, R.id.tv_distance));
    }

    @Test
    public void merchantRowsAskForLoginThenOpenTheScreenOfTheirType() throws Exception {
        // No member is signed in here, so tapping a row is expected to start key 265 rather than
        // the key it starts after sign-in.
        MainActivity main = launch(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        click(root, R.id.rb_nearby);
        RecyclerView rows = list((ViewPager) root.findViewById(R.id.mViewPager), 0);
        waitUntil(() -> names(rows).size() == 10);
        tap(rows, 1, 0);
        assertEquals(265, key(shadowOf(main).getNextStartedActivity()));

        // After signing in, the same row starts key 329 with state 2, and row 2's tv_detail starts
        // key 337. The screen started therefore depends on the row.
        signIn("1");
        tap(rows, 1, 0);
        Intent hotel = shadowOf(main).getNextStartedActivity();
        assertEquals(329, key(hotel));
        assertEquals("2", hotel.getStringExtra("state"));
        tap(rows, 2, R.id.tv_detail);
        assertEquals(337, key(shadowOf(main).getNextStartedActivity()));

        click(root, R.id.rb_find);
        // The Find feed is the fragment tagged tab2; its request is asynchronous, so the test
        // waits for both posts.
        RecyclerView feed = feed(main);
        waitUntil(() -> feed.getAdapter().getItemCount() == 2);
        tap(feed, 0, R.id.tv_name);
        Intent food = shadowOf(main).getNextStartedActivity();
        // Tapping a post's name starts key 353 with type meishi, taken from that post.
        assertEquals(353, key(food));
        assertEquals("meishi", food.getStringExtra("type"));
    }

    @Test
    public void joiningAMerchantMakesTheMemberItsVip() throws Exception {
        signIn("1");
        Bundle extras = new Bundle();
        extras.putString("state", "1");
        // State 1 opens the list of merchants member 1 can join; exactly two are expected.
        ContentActivity screen = open(356, extras);
        View root = screen.getWindow().getDecorView();
        RecyclerView rows = (RecyclerView) root.findViewById(R.id.mRecyclerView);
        waitUntil(() -> names(rows).size() == 2);
        assertEquals("[沅水小厨, 沅水小厨二店]", names(rows).toString());
        assertEquals("加入会员", rowText(rows, 0, R.id.tv_detail));
        tap(rows, 0, R.id.tv_detail);
        // Nothing is sent before the confirmation dialog is answered, so the vips table has no row
        // for member 1 yet.
        assertEquals(0, AppServer.store().where("vips", "member_id", "1").size());
        answer("确定");
        waitForToast("加入会员成功");
        // On success the screen finishes, the server writes a vips row for merchant 1, and it sets
        // is_member on the member.
        assertTrue(screen.isFinishing());
        JsonObject vip = AppServer.store().where("vips", "member_id", "1").get(0);
        assertEquals("1", Store.str(vip, "merchants_id"));
        assertEquals("1", Store.str(AppServer.store().find("members", "member_id", "1"), "is_member"));
    }

    @Test
    public void joiningAgainShowsTheServersRefusalAndStays() throws Exception {
        // Member 2 already has one vips row. The server refuses a second join, the screen stays
        // open, and the count stays at 1.
        signIn("2");
        Bundle extras = new Bundle();
        extras.putString("state", "1");
        ContentActivity screen = open(356, extras);
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.mRecyclerView);
        waitUntil(() -> names(rows).size() == 2);
        tap(rows, 0, R.id.tv_detail);
        answer("确定");
        waitForToast("已是该商家会员");
        assertFalse(screen.isFinishing());
        assertEquals(1, AppServer.store().where("vips", "member_id", "2").size());
    }

    @Test
    public void findFeedShowsPicturesAndVideosInPages() throws Exception {
        // Ten image posts for merchant 8 are added, numbered 1 to 10 in content and create_time.
        // With the two existing posts the feed holds twelve, so a first page of ten leaves two for
        // the next page.
        for (int i = 1; i <= 10; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("merchants_id", "8");
            post.addProperty("find_type", "img");
            post.addProperty("find_content", "新品" + i);
            // %02d pads the day to two digits, so 9 becomes 09 and the create_time strings compare
            // in the right order.
            post.addProperty("create_time", String.format("2024-01-%02d 10:00:00.0", i));
            post.add("findResourceBeans", new com.google.gson.JsonArray());
            AppServer.store().insert("finds", "find_id", post);
        }
        MainActivity main = launch(MainActivity.class, null);
        click(main.getWindow().getDecorView(), R.id.rb_find);
        RecyclerView feed = feed(main);
        waitUntil(() -> feed.getAdapter().getItemCount() == 10);
        assertEquals("沅水小厨", rowText(feed, 0, R.id.tv_name));
        assertEquals("今日招牌红烧肉", rowText(feed, 0, R.id.tv_content));
        RecyclerView pictures = (RecyclerView) row(feed, 0).findViewById(R.id.mRecyclerView);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The nested picture list is measured and laid out by hand at 600 by 200. Without a
        // layout, findViewByPosition has no item view to return.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 600, 200);
        pictures.getLayoutManager().findViewByPosition(1).findViewById(R.id.tab_img).performClick();
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), shown.getComponent().getClassName());
        // Clicking the second picture passes its position, 1, and the post's whole image list.
        // Entry 1 of that list must be the clicked image.
        assertEquals(1, shown.getIntExtra("position", -1));
        assertEquals("http://img.shop.example/images/find/2b.png",
                ((List<?>) shown.getSerializableExtra("imagelist")).get(1));

        assertEquals("花溪春色", rowText(feed, 1, R.id.tv_content));
        ViewGroup player = (ViewGroup) row(feed, 1).findViewById(R.id.nice_video_player);
        // Clicking the player's last child starts playback. The VideoView at child 0 must then
        // hold the post's video URI, which is read from its private mUri field.
        player.getChildAt(player.getChildCount() - 1).performClick();
        VideoView video = (VideoView) player.getChildAt(0);
        assertEquals("http://img.shop.example/video/find1.mp4", ReflectionHelpers.getField(video, "mUri").toString());

        // Reaching row 9 loads the second page of two, giving 10 + 2 = 12 items. Index 11, the
        // last one, must be the added post with the earliest create_time.
        feed.scrollToPosition(9);
        idle();
        waitUntil(() -> feed.getAdapter().getItemCount() == 12);
        assertEquals("新品1", ((FindBean) ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().get(11)).getFind_content());
    }

    @Test
    public void aFailedPageOfMerchantsIsAskedForAgain() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        click(root(main), R.id.rb_nearby);
        RecyclerView first = list((ViewPager) root(main).findViewById(R.id.mViewPager), 0);
        waitUntil(() -> names(first).size() == 10);
        // With the server stopped, binding row 9 triggers a load-more request that fails.
        AppServer.stop();
        row(first, 9);
        // The test waits a full second of wall time so the failed request has finished before the
        // server returns.
        long failed = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > failed);
        startServer();
        // Rebinding after the restart lets row 9 ask for the same page again, and this time the
        // eleventh merchant arrives.
        first.getAdapter().notifyDataSetChanged();
        row(first, 9);
        waitUntil(() -> names(first).size() == 11);
    }

    /**
     * Selecting the page and idling lets its fragment build its view. getItem must return that
     * same attached fragment, because a fragment that was never attached has a null view.
     */
    private RecyclerView list(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        idle();
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.mRecyclerView);
    }

    /**
     * Idling first lets the tab switch commit, so the fragment tagged tab2 exists and has a view.
     */
    private RecyclerView feed(MainActivity main) {
        idle();
        return (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.mRecyclerView);
    }

    /**
     * Every adapter item is cast to MerchantsBean, so this helper fits only merchant lists, not
     * the Find feed.
     */
    private static List<String> names(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        for (Object m : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            out.add(((MerchantsBean) m).getMerchants_name());
        }
        return out;
    }

    /**
     * A default of -1 makes an intent without key_fragment fail every equality check on a key.
     */
    private static int key(Intent intent) {
        return intent.getIntExtra("key_fragment", -1);
    }

    @Test
    public void aRotatedNearbyTabKeepsItsOrder() throws Exception {
        // This needs the same location as the paging test so the far-to-near page has distances to
        // sort.
        locateAt(111.4890, 28.9020);
        MainActivity main = launch(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        click(root, R.id.rb_nearby);
        ((TabLayout) root.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        RecyclerView far = list((ViewPager) root.findViewById(R.id.mViewPager), 1);
        waitUntil(() -> names(far).size() == 10);
        List<String> before = names(far);
        // recreate returns the new activity. The nearby fragment tagged tab1 and its page 1 are
        // looked up under the android:switcher:<pager id>:1 tag that FragmentPagerAdapter uses.
        Fragment nearby = recreate(main).getSupportFragmentManager().findFragmentByTag("tab1");
        Fragment page = nearby.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":1");
        // The restored page passes only if it lists the same names in the same order as before
        // recreation.
        waitUntil(() -> before.equals(names((RecyclerView) page.getView().findViewById(R.id.mRecyclerView))));
    }
}
