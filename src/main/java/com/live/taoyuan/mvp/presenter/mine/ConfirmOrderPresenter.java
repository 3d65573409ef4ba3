/*
 * Supports order confirmation with three requests: pricing the order, fetching the default
 * delivery address, and placing the order. Each runs its API call on the IO scheduler and reports
 * to IConfirmOrderView on the main thread, checking that the view is attached before every
 * callback. Pricing and placing both yield an OrderBean but reach the view through different
 * methods, getOrderPrice and ConfirmOrder, so a quote and a placed order stay apart. No state is
 * kept, so the order details must be passed in params on each call.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.AddressBean;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IConfirmOrderView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmOrderPresenter extends BasePresenter<IConfirmOrderView> {
    public ConfirmOrderPresenter(App app) {
        super(app);
    }

    /**
     * Prices the order before it is placed.
     */
    public void getOrderPrice(Map<String, String> params) {
        // Progress starts only for an attached view; the pricing request is sent either way.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Pricing and placing take separate params maps; nothing from this reply is reused
        // automatically by getConfirmOrder.
        getAppComponent().getAPIService().getOrderPrice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<OrderBean>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<OrderBean> httpResult) {
                        // A null HttpResult skips getOrderPrice, and the view then sees only
                        // onCompleted.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().getOrderPrice(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the member's default address.
     */
    public void getDefaultAddress(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This can run alongside getOrderPrice, and both report through the shared onCompleted, so
        // that call alone does not show which request finished.
        getAppComponent().getAPIService().DefaultAddress(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<AddressBean>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<AddressBean> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // The AddressBean from getData() is passed on as is, without a
                                // null check or fallback here.
                                getView().DefaultAddress(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Places the order.
     */
    public void getConfirmOrder(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Each call sends a new insert request; calling twice, for example after a double tap,
        // sends two, because nothing here blocks a repeat.
        getAppComponent().getAPIService().InsertOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<OrderBean>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<OrderBean> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // ConfirmOrder receives the placed order's OrderBean, kept apart
                                // from the price-quote callback.
                                getView().ConfirmOrder(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
