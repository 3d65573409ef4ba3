/*
 * Loads goods classes at two levels for an IChooseClassView. onGoodsClass calls getChooseClass for
 * the top level, and onClassTwo calls GoodClassList for the children of one class. Both reply with
 * a list of GoodsClass, to separate view methods. Each call shows progress, runs on the io
 * scheduler, and delivers onNext and then onCompleted, or only onError, on the main thread to a
 * view that is still attached.
 */
package com.live.taoyuan.mvp.presenter.good;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.good.IChooseClassView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseClassPresenter extends BasePresenter<IChooseClassView> {
    public ChooseClassPresenter(App app) {
        super(app);
    }

    /**
     * Loads the merchant's goods classes.
     */
    public void onGoodsClass(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The top-level request; the view's onGoodsClass receives its list.
        getAppComponent().getAPIService().getChooseClass(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<GoodsClass>>>() {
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
                    public void onNext(HttpResult<List<GoodsClass>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // The list may be null or empty; only the HttpResult wrapper is
                                // checked.
                                getView().onGoodsClass(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the second level under one class.
     */
    public void onClassTwo(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The parent class is identified in params by the caller.
        getAppComponent().getAPIService().GoodClassList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<GoodsClass>>>() {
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

                    // If the user picks classes quickly, the replies may arrive out of order and
                    // the last one to arrive is shown.
                    @Override
                    public void onNext(HttpResult<List<GoodsClass>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onClassTwo(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
