/*
 * Loads record lists in pages through getRechargeList, with two entry points that differ only in
 * where the result goes. The first page's result goes to onCHongzhiJl and a later page's to
 * onMoreCHongzhiJl, so the view can tell a refresh from a load-more. Both call the same endpoint
 * on the IO scheduler and deliver to IChongzhiJLView on the main thread. The page number and
 * record kind live in the params map the caller builds.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.RechargeBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IChongzhiJLView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Feeds the top-up and the withdrawal record lists.
 */
public class ChongzhiJlPresenter extends BasePresenter<IChongzhiJLView> {
    public ChongzhiJlPresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of top-up or withdrawal records.
     */
    public void getChongzhiJL(Map<String, String> params) {
        // The guard keeps a detached view from being touched; the request runs regardless.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The same endpoint serves both methods; which page and which kind of record come back
        // depends only on params.
        getAppComponent().getAPIService().getRechargeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<RechargeBean>>>() {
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
                    public void onNext(HttpResult<List<RechargeBean>> result) {
                        // A null reply is skipped, so no list callback is made for it.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().onCHongzhiJl(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page of top-up or withdrawal records.
     */
    public void getMoreChongzhiJL(Map<String, String> params) {
        // This also calls showProgress, so a load-more starts the same progress display as a first
        // load.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The presenter does not track pages; if the caller repeats the same page value, the same
        // records come back and reach onMoreCHongzhiJl again.
        getAppComponent().getAPIService().getRechargeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<RechargeBean>>>() {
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
                    public void onNext(HttpResult<List<RechargeBean>> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // The list from getData() goes straight to the load-more callback;
                                // the presenter does not merge it with earlier pages.
                                getView().onMoreCHongzhiJl(result.getData());
                            }
                        }
                    }
                });
    }
}
