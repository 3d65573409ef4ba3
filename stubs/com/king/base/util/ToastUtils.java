// Stand-in for KingBase's ToastUtils (library not served here).
package com.king.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short or given-length toasts.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
