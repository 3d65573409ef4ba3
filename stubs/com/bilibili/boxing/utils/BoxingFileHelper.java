// Stand-in for Boxing's BoxingFileHelper (library not served here).
package com.bilibili.boxing.utils;

import android.content.Context;

import java.io.File;

/**
 * The folder for picked and cropped images.
 */
public class BoxingFileHelper {

    /** The folder's path, or "" when it cannot be made. */
    public static String getCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        if (base == null) {
            return "";
        }
        File dir = new File(base, "boxing");
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : "";
    }
}
