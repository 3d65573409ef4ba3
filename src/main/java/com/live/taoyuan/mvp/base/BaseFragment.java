/*
 * Gives every screen fragment a shared lifecycle and a set of helpers. The context captured in
 * onAttach feeds the progress dialog, toasts and input-method calls. The root view and ButterKnife
 * binder live from onCreateView to onDestroyView, where the dialog is dismissed and the binder
 * released. Every startXxx helper builds its intent through contentIntent, so each screen opens in
 * ContentActivity, chosen by an int key plus String, Serializable or Parcelable extras.
 * showTokenFailed links the server's error text to the login screen.
 */
package com.live.taoyuan.mvp.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.App;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.mvp.activity.ContentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

/**
 * Fragment 的基类: inflates getRootViewId(), binds ButterKnife, then runs initUI() and initData()
 * once Mosby has created and attached the presenter. The startXxx helpers open ContentActivity
 * with the "key_fragment" and extras that its switch reads.
 */
public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends MvpFragment<V, P> {

    /**
     * Set in onAttach, so it is null before the fragment is attached. Helpers that use it must not
     * run earlier.
     */
    protected Context context;

    /**
     * Built in onCreateView but not shown in this class; subclasses show it. onDestroyView
     * dismisses it if it is still showing.
     */
    protected Dialog mProgressDialog;

    /**
     * The view inflated in onCreateView. findView and getRootView read it, and it is replaced each
     * time the view is recreated.
     */
    private View rootView;

    private Unbinder mUnbinder;

    /**
     * The layout resource inflated as the root view.
     */
    public abstract int getRootViewId();

    /**
     * initUI and then initData run on every view creation, including when the view is recreated
     * after the back stack, so both must tolerate repeated calls.
     */
    public abstract void initUI();

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself. Passing true would give the view a parent twice and throw.
        rootView = inflater.inflate(getRootViewId(), container, false);
        // Binding must follow inflation so the bound fields resolve against this root. The
        // Unbinder is kept for onDestroyView.
        mUnbinder = ButterKnife.bind(this, rootView);
        // Touching outside does not close the dialog, but the back key can still cancel it, since
        // it stays cancelable.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog = progressDialog;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI runs before initData, so the views are prepared before any loaded data is put
        // into them.
        initUI();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so a dialog left showing does not outlive the view that opened it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Releases the ButterKnife-bound views. A bound field read after this gives null.
        mUnbinder.unbind();
    }

    public App getApp() {
        // Throws NullPointerException when detached, because getActivity() is then null.
        return (App) getActivity().getApplication();
    }

    public <T extends View> T findView(@IdRes int id) {
        // An unchecked cast: the caller's target type decides T, so a wrong view type fails with
        // ClassCastException at the assignment.
        return (T) rootView.findViewById(id);
    }

    public View getRootView() {
        return rootView;
    }

    public void finish() {
        // Finishes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    public void replaceChildFragment(@IdRes int id, Fragment fragment) {
        // commit() applies the change asynchronously and throws IllegalStateException if called
        // after the host has saved its state.
        getChildFragmentManager().beginTransaction().replace(id, fragment).commit();
    }

    public void hideInputMethod(EditText v) {
        // The EditText must be attached to a window for its token. Flag 0 hides the keyboard
        // however it was shown.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * An expired token sends the user to login; other errors are shown as they are.
     */
    public void showTokenFailed(Throwable e) {
        // Compares the exact message text that AppModule's converter copies from the server's msg.
        // msg "token failed" shows the expiry toast and opens login with an empty state. A null
        // message shows nothing.
        if ("token failed".equals(e.getMessage())) {
            ToastUtils.showToast(context.getApplicationContext(), "账号过期，请重新登录");
            startLogin("");
        } else if (e.getMessage() != null) {
            ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
        }
    }

    /**
     * Asks "提示" with the given content; 确定 runs ok, 取消 only closes.
     */
    protected void confirm(String content, final Runnable ok) {
        new LemonHelloInfo().setTitle("提示")
                .setContent(content)
                .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView lemonHelloView, LemonHelloInfo lemonHelloInfo, LemonHelloAction lemonHelloAction) {
                        // ok runs before hide, so an exception thrown from ok leaves the dialog
                        // open.
                        ok.run();
                        lemonHelloView.hide();
                    }
                }))
                .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView lemonHelloView, LemonHelloInfo lemonHelloInfo, LemonHelloAction lemonHelloAction) {
                        lemonHelloView.hide();
                    }
                }))
                .show(getActivity());
    }

    /**
     * An intent for ContentActivity showing the screen of the given key.
     */
    protected Intent contentIntent(int key) {
        Intent intent = new Intent(getActivity(), ContentActivity.class);
        // ContentActivity reads this int to pick the screen. Each helper below passes its own
        // fixed key, so changing a number changes which screen opens.
        intent.putExtra("key_fragment", key);
        return intent;
    }

    /**
     * Opens the screen of the given key with its "state" extra.
     */
    protected void startContent(int key, String state) {
        // Each single-argument helper sends its argument as the "state" extra, whatever the
        // argument names it: an order state, an id, a QR string.
        startActivity(contentIntent(key).putExtra("state", state));
    }

    public void startLogin(String state) {
        // Login receives whatever state the caller gives; showTokenFailed passes an empty string.
        startContent(265, state);
    }

    public void startPersonal() {
        // No "state" extra is added here, so reading it on the other side gives null.
        startActivity(contentIntent(274));
    }

    public void startCollect(String state) {
        startContent(259, state);
    }

    public void startAddress(String state) {
        startContent(258, state);
    }

    public void startSetting(String state) {
        startContent(273, state);
    }

    public void startMyOrder(String orderState) {
        startContent(256, orderState);
    }

    public void startSalesOrder(String state) {
        startContent(257, state);
    }

    public void startMyOrderLine(String orderState) {
        startContent(341, orderState);
    }

    public void startAccount(String state) {
        startContent(280, state);
    }

    public void startQianbao(String state) {
        startContent(260, state);
    }

    public void startXFSOne(String state) {
        startContent(288, state);
    }

    public void startShopOne(String state) {
        startContent(308, state);
    }

    public void startMessage(String state) {
        startContent(263, state);
    }

    public void startSaoPayJL(String state) {
        startContent(352, state);
    }

    public void startErweima(String qr) {
        startContent(345, qr);
    }

    public void startMember(String state) {
        startContent(281, state);
    }

    public void startWebNew(String title, String url) {
        // The two web helpers differ only in key (4 here, 3 below). Both pass the title and URL as
        // key_title and key_url.
        startActivity(contentIntent(4).putExtra("key_title", title).putExtra("key_url", url));
    }

    public void startWeb(String title, String url) {
        startActivity(contentIntent(3).putExtra("key_title", title).putExtra("key_url", url));
    }

    public void startChongzhi(String state) {
        startContent(369, state);
    }

    public void startZhuanzhang(String state) {
        startContent(368, state);
    }

    public void startTixian(String state) {
        startContent(361, state);
    }

    public void startTixianJl(String state) {
        startContent(373, state);
    }

    public void startZhuanzhangJl(String state) {
        startContent(371, state);
    }

    public void startShopthree(String state, Map<String, String> shopMap) {
        // The map is copied into a HashMap so it goes in as a Serializable extra whatever Map type
        // the caller holds. A null map throws here.
        startActivity(contentIntent(310).putExtra("state", state)
                .putExtra("shop_map", new HashMap<>(shopMap)));
    }

    public void startShopfour(String state) {
        startContent(311, state);
    }

    public void startOrderMessage(String orderId) {
        startContent(375, orderId);
    }

    public void startAssess(OrderBean order) {
        // The order id travels as "state", and the whole order as "orderBean". A null order throws
        // NullPointerException before anything starts.
        startActivity(contentIntent(338).putExtra("state", order.getOrder_id()).putExtra("orderBean", order));
    }

    public void startWriteLogistics(String refundId) {
        startContent(343, refundId);
    }

    public void startNewFoodDetail(String merchantsId, String type, String payType) {
        // The four merchant-detail helpers (keys 353, 329, 337, 358) send the same extras: the
        // merchant id as state, plus type and pay_type.
        startActivity(contentIntent(353).putExtra("state", merchantsId).putExtra("type", type)
                .putExtra("pay_type", payType));
    }

    public void startHotelDetail(String merchantsId, String type, String payType) {
        startActivity(contentIntent(329).putExtra("state", merchantsId).putExtra("type", type)
                .putExtra("pay_type", payType));
    }

    public void startPlayDetail(String merchantsId, String type, String payType) {
        startActivity(contentIntent(337).putExtra("state", merchantsId).putExtra("type", type)
                .putExtra("pay_type", payType));
    }

    public void startShopDetail(String merchantsId, String type, String payType) {
        startActivity(contentIntent(358).putExtra("state", merchantsId).putExtra("type", type)
                .putExtra("pay_type", payType));
    }

    public void startHotelSyn(String merchantsId) {
        startContent(312, merchantsId);
    }

    public void startGoodDetail(String goodsId, String payType) {
        // The goods id goes as state and the payment type as pay_type.
        startActivity(contentIntent(321).putExtra("state", goodsId).putExtra("pay_type", payType));
    }

    public void startAllassess(String goodsId, GoodsBean goods) {
        startActivity(contentIntent(322).putExtra("state", goodsId).putExtra("goodsBean", goods));
    }

    public void startChooseClass(String merchantsId) {
        startContent(359, merchantsId);
    }

    public void startWtGood(String className, List<GoodsClass> classes) {
        // The list is copied into an ArrayList because putParcelableArrayListExtra requires one,
        // which also means GoodsClass is Parcelable.
        startActivity(contentIntent(336).putExtra("state", className)
                .putParcelableArrayListExtra("goodsClass", new ArrayList<>(classes)));
    }

    public void startSearchMerchants(String merchantType, String keyword) {
        startActivity(contentIntent(340).putExtra("state", merchantType).putExtra("keyword", keyword));
    }

    public void startNewConfirmOrder(String merchantsId, String sendType, List<GoodsBean> goods, String payType) {
        // The goods list is copied into an ArrayList the same way and sent under the key
        // "cartbean_list", with merchant id, send type and pay type alongside.
        startActivity(contentIntent(374).putExtra("state", merchantsId).putExtra("send_type", sendType)
                .putParcelableArrayListExtra("cartbean_list", new ArrayList<>(goods))
                .putExtra("pay_type", payType));
    }

    public void startNewPay(String orderIds, String amount, String payType, String merchantsId) {
        // orderIds travel in "state" and the amount in "type", so the receiving screen must read
        // them by those keys.
        startActivity(contentIntent(355).putExtra("state", orderIds).putExtra("type", amount)
                .putExtra("pay_type", payType).putExtra("merchants_id", merchantsId));
    }

    public void startPaySuccess(String state) {
        // The payment-success screen gets only the state string.
        startContent(326, state);
    }

    public void startAddVip(String merchantsId, String sort) {
        startContent(356, merchantsId);
    }
}
