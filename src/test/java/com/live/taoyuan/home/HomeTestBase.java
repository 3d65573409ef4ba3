package com.live.taoyuan.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;

import org.junit.After;
import org.junit.Before;

import static org.junit.Assert.assertEquals;

/** Helpers of the home and local-service tests; the place that HomeFragment keeps starts unknown. */
abstract class HomeTestBase extends AppTestBase {

    /**
     * Running before and after every test keeps a place one test sets, such as lag "0" with lat
     * "x", from leaking into the next test.
     */
    @Before
    @After
    public void unknownPlace() {
        HomeFragment.province = "";
        HomeFragment.city = "";
        HomeFragment.country = "";
        HomeFragment.lag = "";
        HomeFragment.lat = "";
    }

    /** The screen that the given activity started last: its key, then the screen opened. */
    ContentActivity follow(Activity from, int key) {
        ContentActivity next = follow(from);
        // getIntExtra falls back to 0, so a started screen without "key_fragment" only passes when
        // key is 0.
        assertEquals(key, next.getIntent().getIntExtra("key_fragment", 0));
        return next;
    }

    /** The list of page i of a screen's ViewPager. */
    static RecyclerView page(Fragment host, int i) {
        // The host's pager adapter must be a FragmentPagerAdapter, and page i must already have a
        // view, or a cast or getView() fails here.
        ViewPager pager = (ViewPager) host.getView().findViewById(R.id.mViewPager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return (RecyclerView) page.getView().findViewById(R.id.mRecyclerView);
    }

    static Bundle extras(String state) {
        // Every screen opened here takes its argument under "state": a merchant type, a merchant
        // id, or "".
        Bundle b = new Bundle();
        b.putString("state", state);
        return b;
    }
}
