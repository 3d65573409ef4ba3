package com.live.taoyuan.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal loading dialog at a time; showing again replaces it, and hiding when nothing shows
 * does nothing.
 */
public class LoadingUtil {

    /**
     * Static, so the dialog lasts across screens until hideLoading clears it.
     */
    private static ProgressDialog loadingDialog;

    public static void showNoLoading(Context context, String message) {
        // Any earlier dialog is dismissed first, so at most one shows.
        hideLoading();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        // The back key and outside taps cannot close it; only hideLoading does.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public static void hideLoading() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the activity that showed it is already gone
            }
            // Cleared even when dismiss throws, so a later hide does nothing.
            loadingDialog = null;
        }
    }
}
