/*
 * Shows the wallet's rules agreement in a web view. initData asks the presenter for the page
 * titled "规则协议", and the getHtml callback loads the page the answer names, prefixed with the
 * site's base address.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.QianbaoXieyiPresenter;
import com.live.taoyuan.mvp.view.mine.IXieyiView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包：规则协议（钱包的第三个标签页），shows the agreement page the server names.
 */
public class QianbaoXieyiFragment extends BaseFragment<IXieyiView, QianbaoXieyiPresenter> implements IXieyiView {

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.webView)
    WebView webView;
    private String state;

    public static QianbaoXieyiFragment newInstance(String state) {
        Bundle args = new Bundle();
        QianbaoXieyiFragment fragment = new QianbaoXieyiFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_qianbao_xieyi;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        // With a WebViewClient set, links followed inside the page load in this web view instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // The title is the only key sent, with no member id or token, so the request is the same
        // whether or not anyone is signed in.
        Map<String, String> map = new HashMap<>();
        map.put("title", "规则协议");
        getPresenter().getHtml(map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public QianbaoXieyiPresenter createPresenter() {
        return new QianbaoXieyiPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, including the web view.
        unbinder.unbind();
    }

    @Override
    public void getHtml(HtmlBean data) {
        // The server gives a path relative to the site, as for the merchant agreement.
        if (data != null && data.getHtml_url() != null) {
            webView.loadUrl("http://shop.example/" + data.getHtml_url());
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
        // Only shows a toast; the web view keeps whatever it was showing before.
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }
}
