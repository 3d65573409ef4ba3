/*
 * Backs the order detail screen: it loads one order and performs three actions on it, cancel,
 * delete and confirm receipt, each as one API request. Every method shows progress, runs its
 * request on the IO scheduler and reports the payload to its own view callback on the main thread,
 * checking isViewAttached before each view call. The actions return a String payload and none of
 * them reloads the order, so the screen's state after an action depends on what the view does with
 * that payload. Only the caller's parameter map decides which order is affected.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IOrderDetailView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailPresenter extends BasePresenter<IOrderDetailView> {
    public OrderDetailPresenter(App app) {
        super(app);
    }

    /**
     * Loads one order with its goods.
     */
    public void getOrderDetail(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This request yields the same OrderBean type as the message screen's request, but it goes
        // to the OrderDetail endpoint.
        getAppComponent().getAPIService().OrderDetail(params)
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
                    public void onNext(HttpResult<OrderBean> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // getData is forwarded unchecked, so a null order reaches the view
                                // as null.
                                getView().OrderDetail(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Cancels an unpaid order.
     */
    public void getCancelOrder(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The rule that only unpaid orders can be cancelled is not checked here, and the request
        // is sent whatever the order's state.
        getAppComponent().getAPIService().CancelOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // All four requests report errors through this same onError on the view,
                        // so the view cannot tell from the callback which action failed.
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<String> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().CancelOrder(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Deletes a finished or cancelled order.
     */
    public void getDelOrder(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Deletion is sent without a confirmation step, so any prompt must happen before this
        // call.
        getAppComponent().getAPIService().DelOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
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
                    public void onNext(HttpResult<String> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // The view's DelOrder callback is the only signal of success, and
                                // the presenter neither closes the screen nor clears the order.
                                getView().DelOrder(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Confirms that the goods of an order arrived.
     */
    public void getReceiveOrder(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Confirming receipt is a single request, and nothing here updates the order's state
        // locally.
        getAppComponent().getAPIService().ReceiveOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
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
                    public void onNext(HttpResult<String> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // ReceiveOrder gets the payload only when the envelope is non-null
                                // and the view is attached; otherwise only onCompleted may arrive.
                                getView().ReceiveOrder(result.getData());
                            }
                        }
                    }
                });
    }
}
