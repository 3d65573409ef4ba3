/*
 * First step of the merchant application: it shows the merchant agreement in a WebView and leads
 * on to the next step, unless the user already has an application that was not refused. initData
 * sends two requests: one for the agreement page by title and, for a logged-in user, one for the
 * user's merchant applications. The presenter answers them in getHtml and UserMerchantsDetail. The
 * fragment stays registered on EventBus from onCreate to onDestroy, so a later step can close it
 * by posting "apply_success".
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.ShopOnePresenter;
import com.live.taoyuan.mvp.view.mine.IShopOneView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请成为商家：the merchant agreement, then on to the shop form; an application under way shows its result.
 */
public class ShopOneFragment extends BaseFragment<IShopOneView, ShopOnePresenter> implements IShopOneView {

    Unbinder unbinder;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.webView)
    WebView webView;
    private String state;
    private UserBean userBean;

    public static ShopOneFragment newInstance(String state) {
        Bundle args = new Bundle();
        ShopOneFragment fragment = new ShopOneFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_apply_one;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here from the arguments that newInstance put in.
        state = getArguments().getString("state");
        // Registration in onCreate is paired with unregistration in onDestroy, so events keep
        // arriving while only the view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The last step posts "apply_success"; the whole application flow then closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if ("apply_success".equals(event.getMsg())) {
            finish();
        }
    }

    @Override
    public void initUI() {
        titleTxt.setText("成为商家");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A plain WebViewClient makes links in the agreement load inside this WebView rather than
        // in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // initData reads this, so initUI has to run first.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("title", "商家协议");
        // The agreement is asked for by its title text; the answer comes back in getHtml.
        getPresenter().getHtml(map);
        // An application already sent shows its result instead of a new form.
        if (userBean != null) {
            map = new HashMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            getPresenter().getUserMerchantsDetail(map);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public ShopOnePresenter createPresenter() {
        return new ShopOnePresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        // Moves on with key 309 but does not finish this screen, so it can still receive
        // "apply_success" later.
        startContent(309, "");
    }

    @Override
    public void getHtml(HtmlBean data) {
        // A null answer or a missing html_url leaves the WebView blank; otherwise html_url is
        // appended to a fixed base address.
        if (data != null && data.getHtml_url() != null) {
            webView.loadUrl("http://shop.example/" + data.getHtml_url());
        }
    }

    /**
     * A refused application may be sent again; any other one opens its result.
     */
    @Override
    public void UserMerchantsDetail(List<MerchantsBean> data) {
        // Only the first application counts, and a null apply_state is not "refuse", so it also
        // leads on. For example, a first entry with "wait_review" calls startShopfour and closes
        // this step, while an empty list keeps the agreement on screen.
        if (data != null && data.size() > 0 && !"refuse".equals(data.get(0).getApply_state())) {
            startShopfour("");
            finish();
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
        // A failure of either request only shows a toast.
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }
}
