/*
 * Backs ISaoPayView with three requests: the member's data, the merchant being paid, and the
 * payment itself. Each request shows progress and sends the caller's params on an IO thread. On
 * the main thread it passes the data of a non-null reply to one view method, and onCompleted or
 * onError ends it. The calls are independent, and this class keeps no merchant or amount between
 * them. Whatever getPPay needs must be in its own params.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.ISaoPayView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no fields, so results from getUser or onMerchantsdetail are not remembered for getPPay.
 */
public class SaoPayPresenter extends BasePresenter<ISaoPayView> {
    public SaoPayPresenter(App app) {
        super(app);
    }

    /**
     * Loads the member.
     */
    public void getUser(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Member data is read through the getMyQianbao endpoint, whose reply is typed UserBean.
        getAppComponent().getAPIService().getMyQianbao(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<UserBean>>() {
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
                    public void onNext(HttpResult<UserBean> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // The UserBean goes to onGetUser unchecked, and a null reply
                                // produces no call.
                                getView().onGetUser(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the merchant being paid.
     */
    public void onMerchantsdetail(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Which merchant is read depends only on params.
        getAppComponent().getAPIService().MerchantsDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<MerchantsBean>>() {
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
                    public void onNext(HttpResult<MerchantsBean> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // The merchant arrives as a MerchantsBean. The view receives it
                                // before its onCompleted, because RxJava delivers onNext first.
                                getView().onMerchantsDetail(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Pays the merchant; a channel's part comes back as the charge for Ping++.
     */
    public void getPPay(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The reply is a single string. This method does not parse it and passes it on to onPPay.
        getAppComponent().getAPIService().getPPay(params)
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
                                // What happens with the string is up to the view after this call.
                                // A failed payment request reaches onError instead, and onPPay is
                                // not called.
                                getView().onPPay(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
