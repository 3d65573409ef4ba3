/*
 * Backs a hotel merchant screen with five requests: a first and a further page of the merchant's
 * goods, the merchant's details, collecting the merchant, and placing an order. Each method shows
 * progress on the attached view, sends one API call with the caller's params on the io scheduler,
 * and hands either the result to one view callback or the throwable to onError, on the main
 * thread. Paging is driven entirely by params, since no page state or other fields live here.
 */
package com.live.taoyuan.mvp.presenter.home;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.home.IHotelDetailListView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotelDetailPresenter extends BasePresenter<IHotelDetailListView> {
    public HotelDetailPresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of the merchant's goods.
     */
    public void onGoodsList(Map<String, String> params) {
        // The indicator is shown only when a view is attached; the request is sent either way, and
        // late results are dropped by the checks in the callbacks.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The first page and further pages share the MerchantsGoodList endpoint and differ only in
        // their callback, so params must carry whatever selects the page.
        getAppComponent().getAPIService().MerchantsGoodList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<GoodsBean>>>() {
                    // On success onNext runs before onCompleted; on failure only onError runs, so
                    // both must close the progress shown above.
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
                                // A null HttpResult means no view call at all, while a non-null
                                // one passes its data on even when that data is null or an empty
                                // list.
                                getView().onGoodsList(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page of the merchant's goods.
     */
    public void onMoreGoodsList(Map<String, String> params) {
        // Further pages show progress the same way the first load does.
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
                                // Only this page's list is handed over; combining it with earlier
                                // pages is the view's job.
                                getView().onMoreGoodsList(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the merchant itself.
     */
    public void onMerchantsdetail(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This is the same MerchantsDetail request the food and shop screens use, so a change to
        // MerchantsBean affects all three.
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
                                // The detail arrives through onMerchantsDetail only if the view is
                                // still attached; otherwise it is discarded.
                                getView().onMerchantsDetail(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Collects the merchant; collecting it twice comes back through onError.
     */
    public void onCollect(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // AddCollection answers with String data, which is forwarded to onCollect without being
        // inspected.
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
                        // Every request here reports failure through this same onError, so the
                        // view cannot tell from the call alone whether collecting, loading or
                        // ordering failed.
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

    /**
     * Places the order.
     */
    public void getConfirmOrder(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Unlike the food screen, this presenter has no pricing or payment calls, so the order is
        // placed directly with the caller's params.
        getAppComponent().getAPIService().InsertOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<OrderBean>>() {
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
                    public void onNext(HttpResult<OrderBean> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // The OrderBean from InsertOrder goes to ConfirmOrder, and any
                                // follow-up request must be started from the view.
                                getView().ConfirmOrder(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
