/*
 * Same layout and title bar as the plain web screen, but backed by WebNewPresenter. initUI reads
 * title and url from the arguments; initData either loads the url directly or asks the presenter
 * for the page named by the title. The reply comes back through the view callbacks: getHtml loads
 * the returned path under a fixed host, and onError shows the error message as a toast.
 */
package com.live.taoyuan.mvp.fragment;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.WebNewPresenter;
import com.live.taoyuan.mvp.view.IWebNewView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a page the server names by its title: the title is looked up through getHtml and the
 * returned path is loaded. A given url is loaded as it is.
 */
public class WebNewFragment extends BaseFragment<IWebNewView, WebNewPresenter> implements IWebNewView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.webView)
    WebView webView;

    String title = "";
    String url = "";

    public static WebNewFragment newInstance(String title, String url, String content) {
        Bundle args = new Bundle();
        WebNewFragment fragment = new WebNewFragment();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public WebNewPresenter createPresenter() {
        return new WebNewPresenter(getApp());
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
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // Only an empty or absent url switches to the lookup by title, and the request map then
        // carries just the title.
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            getPresenter().getHtml(map);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // context is the one saved in onAttach by the base fragment.
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void getHtml(HtmlBean data) {
        // A null bean leaves the page empty.
        if (data != null && data.getHtml_url() != null) {
            webView.loadUrl("http://shop.example/" + data.getHtml_url());
        }
    }

    @OnClick(R.id.iconImg)
    public void onViewClicked() {
        finish();
    }
}
