/*
 * Loads a merchant's goods list for a shop screen in two modes. Both modes send the identical
 * MerchantsGoodList request and differ only in which view callback receives the list: onGoodsList
 * for the first load and onMoreGoodsList for later ones. Which page is fetched depends only on
 * what the caller puts in params, since the presenter keeps no page counter or other fields.
 */
package com.live.taoyuan.mvp.presenter.good;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.good.IShopGoodsView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopGoodsPresenter extends BasePresenter<IShopGoodsView> {
    public ShopGoodsPresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of the shop's goods.
     */
    public void onGoodsList(Map<String, String> params) {
        // Every load, first or further, shows progress, so paging triggers the same indicator as
        // the first load.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The request runs on the io scheduler and its callbacks run on the main thread; a reply
        // can arrive after the view has detached, and the isViewAttached checks below absorb that
        // case.
        getAppComponent().getAPIService().MerchantsGoodList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<GoodsBean>>>() {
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
                    public void onNext(HttpResult<List<GoodsBean>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // The list is passed through as returned, which may be null or
                                // empty; telling an empty page apart is left to the view.
                                getView().onGoodsList(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page with the same request.
     */
    public void onMoreGoodsList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        getAppComponent().getAPIService().MerchantsGoodList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<GoodsBean>>>() {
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
                    public void onNext(HttpResult<List<GoodsBean>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // Routing to onMoreGoodsList instead of onGoodsList is the only
                                // thing that separates this method from the first-page load.
                                getView().onMoreGoodsList(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
