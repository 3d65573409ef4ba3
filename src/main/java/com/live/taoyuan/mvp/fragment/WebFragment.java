/*
 * Opens a web page inside the app: the title and url come from the arguments set in newInstance,
 * the title bar shows the title, and the WebView loads the url with JavaScript on. The back icon
 * closes the hosting activity through finish.
 */
package com.live.taoyuan.mvp.fragment;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.taoyuan.R;
import com.live.taoyuan.mvp.base.SimpleFragment;

/**
 * Shows the page at a full url under a title bar.
 */
public class WebFragment extends SimpleFragment {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.webView)
    WebView webView;

    String title = "";
    String url = "";

    public static WebFragment newInstance(String title, String url, String content) {
        Bundle args = new Bundle();
        WebFragment fragment = new WebFragment();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_web;
    }

    @Override
    public void initUI() {
        title = getArguments().getString("title");
        url = getArguments().getString("url");
        titleTxt.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // A missing or empty url leaves the WebView blank; initUI has already replaced the field
        // defaults with the argument values, so a url absent from the arguments arrives here as
        // null.
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        }
    }

    @OnClick(R.id.iconImg)
    public void onViewClicked() {
        finish();
    }
}
