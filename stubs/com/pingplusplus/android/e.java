// Stand-in for the Ping++ SDK's web payment base class `e`, which the kept
// com.pingplusplus.android.a.c extends (SDK not served here). Plain: it opens no payment page.
package com.pingplusplus.android;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A web payment for one charge: builds the WebView, lets the subclass set it up (a()) and read
 * the charge (a(JSONObject)), which hands the payment URL to a(String, String).
 */
public class e {

    protected WebView a_3;
    protected Activity b_3;
    protected String c_3;
    protected String h;
    protected ValueCallback<Uri[]> l;

    public e(Activity activity, JSONObject chargeInfo) {
        b_3 = activity;
        a_3 = new WebView(activity);
        a();
        a(chargeInfo);
    }

    /** Sets up the WebView. */
    protected void a() {
    }

    /** Reads the charge. */
    protected void a(JSONObject chargeInfo) {
    }

    /** Would open the payment page; the stand-in reaches no payment channel. */
    protected void a(String url, String postData) {
    }
}
