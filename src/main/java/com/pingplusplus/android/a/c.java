/*
 * Sets up a WebView-based payment page: it takes a charge description, picks the page address from
 * its credential and loads it, while the WebView clients route non-HTTP links to other apps and
 * answer file-upload requests with an image picker. The field o sets how URL loads are split
 * between the WebView and the app, and the picker callback is kept in l until the picked result
 * comes back.
 */
package com.pingplusplus.android.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class c extends com.pingplusplus.android.e {
    boolean o = true;

    public c(Activity activity, JSONObject chargeInfo) {
        super(activity, chargeInfo);
    }

    @Override
    protected void a() {
        a_3.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL not starting with "http" (which also covers "https") is treated as an
                // intent URI; with o true it is always handled here rather than loaded in the
                // WebView.
                if (!url.startsWith("http") && !url.startsWith("https")) {// deeplink
                    try {
                        Intent deepIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        deepIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector keeps the parsed URI from naming an
                        // explicit target, so only apps with a browsable filter can receive it.
                        deepIntent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            deepIntent.setSelector(null);
                        }
                        b_3.startActivity(deepIntent);
                        return true;
                    } catch (Exception e) {
                        // A URI that cannot be parsed or started is swallowed when o is true, so
                        // the WebView does not try to load it.
                        return true && o;
                    }
                } else {
                    return false || !o;
                }
            }

            public void onPageFinished(WebView view, String url) {
                // Once a page loads, the view's height is set to fill its parent.
                LayoutParams params = (LayoutParams) a_3.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                a_3.setLayoutParams(params);
            }
        });
        a_3.setWebChromeClient(new WebChromeClient() {
            // For Android 5.0
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser (WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true commits to answering filePathCallback later, which is why it is
                // stored before the chooser opens.
                a(filePathCallback);
                return true;
            }
        });
    }

    private void a(ValueCallback<Uri[]> callback) {
        l = callback;
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        b_3.startActivityForResult(chooserIntent, 2);
    }

    @Override
    protected void a(JSONObject chargeInfo) {
        h = chargeInfo.optString("channel");
        JSONObject credentialObject = chargeInfo
                .optJSONObject("credential");
        String charge;
        // For channel "qgbc_wap" the credential entry is an object whose "url" is used; for any
        // other channel the entry itself is read as a string.
        if (!"qgbc_wap".equals(h)) {
            charge = credentialObject.optString(h);
        } else {
            charge = credentialObject.optJSONObject(h)
                    .optString("url");
        }
        c_3 = charge;
        a(charge, null);
    }
}
