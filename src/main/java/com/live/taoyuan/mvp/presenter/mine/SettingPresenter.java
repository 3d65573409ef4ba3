/*
 * Measures and empties the app's internal and external cache directories on the calling thread,
 * with no network request. getTotalCacheSize sums both trees with the recursive getFolderSize and
 * reports a formatted string. clearCache empties both trees with deleteContents and then calls
 * getTotalCacheSize, so the view receives the new size once deletion has finished.
 */
package com.live.taoyuan.mvp.presenter.mine;

import android.content.Context;

import com.live.taoyuan.App;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.ISettingView;

import java.io.File;
import java.util.Locale;

/**
 * Works out and clears the app's cache on the device; no request is made.
 */
public class SettingPresenter extends BasePresenter<ISettingView> {
    public SettingPresenter(App app) {
        super(app);
    }

    /**
     * Hands the size of the internal and external cache folders to the view, e.g. "1.25MB".
     */
    public void getTotalCacheSize() {
        Context context = getAppComponent().getContext();
        // getExternalCacheDir can return null when shared storage is unavailable. getFolderSize
        // counts a null or missing file as 0, so the sum still works.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        if (isViewAttached()) {
            getView().showTotalCacheSize(formatSize(size));
        }
    }

    /**
     * Deletes everything inside both cache folders, then reports the size again.
     */
    public void clearCache() {
        Context context = getAppComponent().getContext();
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        getTotalCacheSize();
    }

    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or for an unreadable directory, and such a
        // directory then adds 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are emptied first because File.delete fails on a non-empty directory.
                // Failed deletes are not reported, and dir itself is kept.
                deleteContents(f);
                f.delete();
            }
        }
    }

    private String formatSize(long size) {
        // The steps are 1024. For example, 1023 gives "1023B", 1536 gives "1.50KB" and 3145728
        // gives "3.00MB". Locale.US keeps the decimal separator a dot.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }
}
