/*
 * Drives the order list screen. Each user action becomes one call on the API service, and the
 * unwrapped reply goes to the attached IOrderListView. Every method takes the same path: show
 * progress, run the request on an RxJava IO thread, switch back to the Android main thread, and
 * hand the data part of the HttpResult to one view method. The request then ends with the view's
 * onError or onCompleted. No state is kept between calls, since all request keys come whole from
 * the caller's params. Each callback checks again that a view is attached, because the view can go
 * away while a request is still running.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IOrderListView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each public method starts its own request, so two calls in a row can run at the same time. Their
 * replies reach the view in whatever order the requests finish.
 */
public class OrderListPresenter extends BasePresenter<IOrderListView> {
    /**
     * The App goes straight to BasePresenter, and this class adds no fields of its own.
     */
    public OrderListPresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of orders in one state.
     */
    public void getOrderList(Map<String, String> params) {
        // Progress is asked for only when a view is attached at call time. The request below is
        // sent either way.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // subscribeOn keeps the network call off the main thread. observeOn delivers all three
        // callbacks on the main thread, so the view may touch its widgets. The Subscription that
        // subscribe returns is not kept, so nothing here stops the request once it has started.
        getAppComponent().getAPIService().OrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<OrderBean>>>() {
                    // This is the last callback of a successful request. RxJava does not call it
                    // after onError, so the view gets at most one of the two end signals.
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    // Any failure of the request reaches the view as the raw Throwable. Nothing
                    // here retries it or translates it.
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<List<OrderBean>> result) {
                        // A null wrapper is dropped without a view call, and the view then hears
                        // only onCompleted. getData() is passed on unchecked, so the view must
                        // cope with a null or empty list.
                        if (result != null) {
                            if (isViewAttached()) {
                                // Only this method feeds OrderList. getMoreOrderList calls the
                                // same OrderList endpoint and differs only in the view method its
                                // data goes to.
                                getView().OrderList(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page of orders so the view can append it.
     */
    public void getMoreOrderList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This is the same endpoint as getOrderList, and nothing here counts pages. The caller
        // must put the next page in params; for example, after showing page 1 it sends the keys
        // for page 2.
        getAppComponent().getAPIService().OrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<OrderBean>>>() {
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
                    public void onNext(HttpResult<List<OrderBean>> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // Routing to MoreOrderList instead of OrderList is the only
                                // difference from getOrderList.
                                getView().MoreOrderList(result.getData());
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
        // The cancel, delete and receive replies are typed HttpResult<String>, and the string is
        // handed over as is. Nothing here refreshes the list after the change, so any reload is up
        // to the view.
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
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<String> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // Which order is cancelled is set only by params, because this
                                // method adds no key of its own.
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
        // The order to delete is named only by the caller's params. The list shown by the view is
        // not touched here.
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
                                // DelOrder receives just the reply string. Removing the row or
                                // reloading the list is left to the view.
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
        // Marking the order as received depends only on params. As with the other actions, no list
        // refresh follows from here.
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
                                // On failure this line is never reached, and the view gets onError
                                // instead of ReceiveOrder.
                                getView().ReceiveOrder(result.getData());
                            }
                        }
                    }
                });
    }
}
