/*
 * Launches MainActivity against AppServer and checks that the home screen fills from the store's
 * tables. It then draws that screen to target/start.png, and native graphics mode makes that
 * drawing produce real pixels.
 */
package com.live.taoyuan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: MainActivity comes up on the Home tab with what the server holds. Also the README's
 * start command, which writes a screenshot of that first screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void startsOnHomeWithBannersButtonsAndActivities() throws Exception {
        final MainActivity main = launch(MainActivity.class, null);
        final View root = main.getWindow().getDecorView();
        final RecyclerView buttons = (RecyclerView) root.findViewById(R.id.rv_button);
        final RecyclerView activities = (RecyclerView) root.findViewById(R.id.rv_activity);
        // The lists fill asynchronously from server replies, so the test polls until both have
        // rows before counting.
        waitUntil(() -> buttons.getAdapter().getItemCount() > 0 && activities.getAdapter().getItemCount() > 0);
        // Only buttons whose show_home is "1" count, while every activitys row is expected in the
        // list.
        assertEquals(AppServer.store().where("homeButtons", "show_home", "1").size(), buttons.getAdapter().getItemCount());
        assertEquals(AppServer.store().table("activitys").size(), activities.getAdapter().getItemCount());
        assertTrue(((Banner) root.findViewById(R.id.mBanner)).getChildCount() > 0);

        // Measuring and laying out at exactly 1080 by 1920 gives the decor view the same size as
        // the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so the file lands in that directory's
        // target folder.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the first screen: " + png);
    }
}
