/*
 * Reads the default display's height in pixels through the activity's window manager, filling a
 * fresh DisplayMetrics on each call.
 */
package com.live.taoyuan.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures.
 */
public class SystemUtils {

    /**
     * The screen height in pixels.
     */
    public static int getSystemHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
