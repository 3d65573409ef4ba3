/*
 * Fetches a merchant list through the API service's NearyMerchantsList call and hands it to the
 * attached NearyListView. Both public methods run the same pipeline: show progress, send the
 * request on the io scheduler, receive results on the Android main thread, then pass on the data,
 * the error or the completion. They differ only in which view callback gets the list, so the view
 * can handle the two results separately. Every view call is checked with isViewAttached because
 * the response can arrive after the view has detached.
 */
package com.live.taoyuan.mvp.presenter.neary;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.neary.NearyListView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearyListPresenter extends BasePresenter<NearyListView> {
    public NearyListPresenter(App app) {
        super(app);
    }

    /**
     * Progress is shown before subscribing, so the indicator is up before any callback can arrive;
     * params goes to the API unchanged.
     */
    public void onHotelList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        getAppComponent().getAPIService().NearyMerchantsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<MerchantsBean>>>() {
                    // RxJava 1 ends a stream with exactly one of onCompleted or onError, so the
                    // view sees only one of these two per request.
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
                        // A null HttpResult is dropped without any callback, so the view gets no
                        // list, only the final onCompleted or onError.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onNearyList(httpResult.getData());

                            }
                        }
                    }
                });

    }

    /**
     * Same request and pipeline as onHotelList; only the result goes to onMoreNearylList instead
     * of onNearyList.
     */
    public void onMoreHotelList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        getAppComponent().getAPIService().NearyMerchantsList(params)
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
                                getView().onMoreNearylList(httpResult.getData());

                            }
                        }
                    }
                });
    }
}
