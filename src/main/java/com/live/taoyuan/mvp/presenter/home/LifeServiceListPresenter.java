/*
 * Fetches life service merchant lists through the LifeserviceMerchantsList API call and pushes
 * them to the attached ILifeserviceListView. Both public methods send the same request with the
 * caller's params and differ only in the view callback that receives the data, so the caller
 * decides first page versus further page. Each call shows progress, runs the request on the IO
 * scheduler and delivers callbacks on the main thread, each guarded by isViewAttached.
 */
package com.live.taoyuan.mvp.presenter.home;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.home.ILifeserviceListView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Stateless apart from the view held by BasePresenter; concurrent calls do not share anything and
 * may complete in either order.
 */
public class LifeServiceListPresenter extends BasePresenter<ILifeserviceListView> {
    public LifeServiceListPresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of life service merchants and hands it to onHotelList.
     */
    public void onHotelList(Map<String, String> params) {
        // The request is sent whether or not a view is attached; only the progress display depends
        // on it.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Callbacks run on the main thread because of observeOn; the network call itself runs on
        // the IO scheduler.
        getAppComponent().getAPIService().LifeserviceMerchantsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<MerchantsBean>>>() {
                    @Override
                    public void onCompleted() {
                        // The Rx contract ends a stream with at most one of onCompleted or
                        // onError, so the view gets one terminal call per request.
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            // Failures from either method arrive here unchanged and are dropped
                            // when no view is attached.
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<List<MerchantsBean>> httpResult) {
                        // Only a null wrapper is skipped; the list from getData is passed as is
                        // and may be null or empty.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onHotelList(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page with the same request and hands it to onMoreHotelList.
     */
    public void onMoreHotelList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Identical to onHotelList in request and threading; only the callback differs.
        getAppComponent().getAPIService().LifeserviceMerchantsList(params)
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
                                // Sending the data to onMoreHotelList is how the view knows this
                                // is a further page rather than a first one.
                                getView().onMoreHotelList(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
