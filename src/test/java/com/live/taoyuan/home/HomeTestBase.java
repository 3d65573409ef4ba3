package com.live.taoyuan.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home and local-service tests; the place that HomeFragment keeps starts unknown. */
abstract class HomeTestBase extends AppTestBase {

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
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(key, next.getIntExtra("key_fragment", 0));
        return launch(ContentActivity.class, next);
    }

    /** The list of page i of a screen's ViewPager. */
    static RecyclerView page(Fragment host, int i) {
        ViewPager pager = (ViewPager) host.getView().findViewById(R.id.mViewPager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return (RecyclerView) page.getView().findViewById(R.id.mRecyclerView);
    }

    /** The views of a type under a view, in layout order. */
    static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    static Bundle extras(String state) {
        Bundle b = new Bundle();
        b.putString("state", state);
        return b;
    }
}
