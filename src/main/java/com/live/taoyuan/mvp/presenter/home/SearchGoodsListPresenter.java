/*
 * Fetches goods search results through the GetSearchGoodsListAPi call and pushes them to the
 * attached ISearchGoodsListView. Both public methods send the same request with the caller's
 * params and differ only in which view callback gets the list, so the caller decides first page
 * versus further page. Each call shows progress, runs on the IO scheduler and calls back on the
 * main thread, each guarded by isViewAttached.
 */
package com.live.taoyuan.mvp.presenter.home;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.home.ISearchGoodsListView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Stateless apart from the view in BasePresenter; overlapping calls share nothing and may finish
 * in either order.
 */
public class SearchGoodsListPresenter extends BasePresenter<ISearchGoodsListView> {
    public SearchGoodsListPresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of goods found by name.
     */
    public void onGoodsList(Map<String, String> params) {
        // The request is sent even when no view is attached; only progress depends on it.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The params map is passed to the API service as given; no keys are added here.
        getAppComponent().getAPIService().GetSearchGoodsListAPi(params)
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
                            // One onError serves both methods, so the view cannot tell from it
                            // which request failed.
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<List<GoodsBean>> httpResult) {
                        // Only a null wrapper is filtered; getData goes to the view as is and may
                        // be null or empty.
                        if (httpResult != null) {
                            if (isViewAttached()) {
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
        // Same request and threading as onGoodsList; only the callback differs.
        getAppComponent().getAPIService().GetSearchGoodsListAPi(params)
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
                                // Routing to onMoreGoodsList is what separates a further page from
                                // a first page on the view side.
                                getView().onMoreGoodsList(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
