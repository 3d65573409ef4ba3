/*
 * Backs the member's home screen: each public method shows the view's progress, starts one API
 * request with the caller's parameter map, runs it on RxJava's IO scheduler and hands the
 * unwrapped payload to its own view callback on the Android main thread. The three methods share
 * no state beyond the view held by the base presenter, so they can be called in any order and may
 * overlap, with results arriving in the order the server answers. Every callback first checks
 * isViewAttached, so a response that lands after the view detached is dropped.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.OrderCount;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IMineView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Online and offline order counts use the same OrderCount type but reach the view through separate
 * callbacks, onOrderCount and onOrderCountline, so the screen can tell the two apart.
 */
public class MinePresenter extends BasePresenter<IMineView> {
    public MinePresenter(App app) {
        super(app);
    }

    /**
     * Loads the counts of the member's online orders by state.
     */
    public void getOrderCount(Map<String, String> params) {
        // Progress is shown before subscribing. The guard keeps a call made while no view is
        // attached from touching a missing view, but the request below still runs.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // subscribeOn moves the network call to the IO pool and observeOn brings every callback
        // back to the main thread, where Android requires view updates to happen.
        getAppComponent().getAPIService().OrderCount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<OrderCount>>() {
                    @Override
                    public void onCompleted() {
                        // Rx ends each stream with exactly one of onCompleted or onError, so the
                        // view gets one terminal signal per request.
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
                    public void onNext(HttpResult<OrderCount> httpResult) {
                        // A null envelope is skipped without a view call, and getData is passed on
                        // as is with no check of its own.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onOrderCount(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the counts of the member's offline orders by state.
     */
    public void getOrderCountLine(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        getAppComponent().getAPIService().OrderCountLine(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<OrderCount>>() {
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
                    public void onNext(HttpResult<OrderCount> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onOrderCountline(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the member.
     */
    public void getUser(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        getAppComponent().getAPIService().PersonalInfoDetail(params)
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
                                getView().onGetUser(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
