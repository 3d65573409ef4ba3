/*
 * Taps the second picture of the first post on the find tab and checks that the viewer is started
 * with both of that post's picture addresses. The viewer is then launched with the same intent. It
 * opens on the tapped picture, pages back to the first, and closes when a page is tapped.
 */
package com.live.taoyuan.mine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.taoyuan.AppTestBase;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.fragment.image.ShowPictureActivity;

import org.junit.Test;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture viewer opened from a post's pictures.
 */
public class PictureTest extends AppTestBase {

    @SuppressWarnings("unchecked")
    @Test
    public void pagesThroughAPostsPictures() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        click(root, R.id.rb_find);
        // The find tab's fragment is found by its tag, and its list fills only after its data
        // arrives, so the wait below also allows for an adapter that is not set yet.
        RecyclerView posts = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("tab2")
                .getView().findViewById(R.id.mRecyclerView);
        waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2);
        RecyclerView pictures = (RecyclerView) posts.getChildAt(0).findViewById(R.id.mRecyclerView);
        // Lets the nested picture list lay out its rows before one of them is clicked.
        idle();
        pictures.getChildAt(1).findViewById(R.id.tab_img).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        List<String> urls = (List<String>) intent.getSerializableExtra("imagelist");
        assertEquals(2, urls.size());
        assertTrue(urls.get(1).endsWith("/images/find/2b.png"));

        ShowPictureActivity viewer = launch(ShowPictureActivity.class, intent);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.mViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 1 being current shows that the viewer opens on the picture that was tapped rather
        // than the first one.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle();
        assertEquals(0, pager.getCurrentItem());
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }
}
