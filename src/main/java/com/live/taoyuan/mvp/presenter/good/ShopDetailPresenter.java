/*
 * Drives a shop detail screen: each public method shows progress on the attached view, sends one
 * request through the app component's API service on the io scheduler, and hands the result to the
 * matching view callback on the Android main thread. Both methods follow the same pattern and keep
 * no fields of their own, so they can be called in any order or at the same time.
 */
package com.live.taoyuan.mvp.presenter.good;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.good.IShopDetailView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopDetailPresenter extends BasePresenter<IShopDetailView> {
    public ShopDetailPresenter(App app) {
        super(app);
    }

    /**
     * Loads the shop.
     */
    public void onShopDetail(Map<String, String> params) {
        // Progress is guarded because the presenter may be used before attach or after detach;
        // with no view, the request is still sent and its results are dropped.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // subscribeOn moves the network call off the caller's thread and observeOn brings every
        // callback back to the main thread, so the view methods below may touch widgets.
        getAppComponent().getAPIService().MerchantsDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<MerchantsBean>>() {
                    // On success RxJava calls onNext and then onCompleted; on failure only onError
                    // runs, so the view must end its progress in both onCompleted and onError.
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
                        // A null result is skipped, so onShopDetail is never called for it; a
                        // non-null result whose data is null is still passed on.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onShopDetail(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Collects the shop; collecting it twice comes back through onError.
     */
    public void onCollect(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        getAppComponent().getAPIService().AddCollection(params)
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
                                getView().onCollect(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
