/*
 * Serves the refund detail screen with two requests on ISalesOrderDetailView: load one refund
 * record as a RefundBean, and withdraw the refund application. Both show progress, send the
 * caller's params on an IO thread, and come back on the main thread. There the data of a non-null
 * reply goes to one view method, and onCompleted or onError ends the request. Nothing here reloads
 * the detail after a withdrawal, so any refresh is the view's to start.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.RefundBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.ISalesOrderDetailView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SalesOrderDetailPresenter extends BasePresenter<ISalesOrderDetailView> {
    public SalesOrderDetailPresenter(App app) {
        super(app);
    }

    /**
     * Loads the refund.
     */
    public void getOrderDetail(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The refund is picked only by params. The method name says order, but the endpoint and
        // the bean are the refund ones.
        getAppComponent().getAPIService().RefundOrderDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<RefundBean>>() {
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
                    public void onNext(HttpResult<RefundBean> httpResult) {
                        // When the reply is null, SalesOrderDetail is not called, though
                        // onCompleted still is.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().SalesOrderDetail(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Withdraws the refund application.
     */
    public void getcancelOrder(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Sends the caller's params to CancelApplyRefundOrder. The reply is a plain string, not a
        // RefundBean.
        getAppComponent().getAPIService().CancelApplyRefundOrder(params)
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
                    public void onNext(HttpResult<String> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // CancelOrder gets only the reply string, and the view decides
                                // what to show or reload next.
                                getView().CancelOrder(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
