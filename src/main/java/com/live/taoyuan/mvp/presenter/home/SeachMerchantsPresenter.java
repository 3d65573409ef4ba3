/*
 * Fetches merchant search results through the getSearchMerchantsList API call and pushes them to
 * the attached ISearchMerchantsView. Both public methods send the same request with the caller's
 * params and differ only in the view callback that gets the list, so the caller decides whether a
 * reply is a first page or a further page. Each call shows progress, runs on the IO scheduler and
 * calls back on the main thread, each guarded by isViewAttached.
 */
package com.live.taoyuan.mvp.presenter.home;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.home.ISearchMerchantsView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * No fields of its own, so two overlapping searches are not ordered and their replies may arrive
 * in either order.
 */
public class SeachMerchantsPresenter extends BasePresenter<ISearchMerchantsView> {
    public SeachMerchantsPresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of merchants found by name.
     */
    public void onMerchantsList(Map<String, String> params) {
        // Progress shows only with an attached view; the search is sent regardless.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The caller's params go to the API service unchanged; this presenter adds nothing.
        getAppComponent().getAPIService().getSearchMerchantsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<MerchantsBean>>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            // Both methods share this onError, so the view cannot tell from it
                            // which request failed.
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<List<MerchantsBean>> httpResult) {
                        // Only a null wrapper is skipped; the view gets getData as is, which may
                        // be null or empty.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onMerchantsList(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page with the same request.
     */
    public void onMoreMerchantsList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Same request and threading as onMerchantsList; only the callback below differs.
        getAppComponent().getAPIService().getSearchMerchantsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<MerchantsBean>>>() {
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
                    public void onNext(HttpResult<List<MerchantsBean>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // onMoreMerchantsList lets the view tell a further page from a
                                // first one.
                                getView().onMoreMerchantsList(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
