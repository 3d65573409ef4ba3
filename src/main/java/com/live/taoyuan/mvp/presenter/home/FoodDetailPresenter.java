/*
 * Backs a food merchant screen that browses, collects and orders in one place. Every public method
 * follows one pattern: show progress on the attached view, send a single API request with the
 * caller's params on the io scheduler, then deliver either the unwrapped data to one view callback
 * or the throwable to onError, on the main thread. The methods share no fields, so sequencing such
 * as pricing before placing an order and paying after it is up to the caller. Each call uses only
 * the params it is given, and nothing from an earlier result is stored here.
 */
package com.live.taoyuan.mvp.presenter.home;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.home.IFoodDetailListView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FoodDetailPresenter extends BasePresenter<IFoodDetailListView> {
    public FoodDetailPresenter(App app) {
        super(app);
    }

    /**
     * Loads the merchant's goods classes, with their goods when the params ask for them.
     */
    public void onClass(Map<String, String> params) {
        // Progress is shown only while a view is attached; the request below is sent regardless.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The params map is forwarded as is, with no validation or defaults, so a missing key
        // reaches the server unchanged.
        getAppComponent().getAPIService().MerchantsClassGood(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<GoodsClass>>>() {
                    // onCompleted follows onNext only when the request succeeds; on failure RxJava
                    // calls onError instead, so the view gets exactly one of the two to end its
                    // progress.
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the request arrives here once; nothing is retried, and
                        // the progress shown earlier is left for the view to close.
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<List<GoodsClass>> httpResult) {
                        // Null results are dropped without any view call, so onClass may never
                        // fire for a request that completed.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onClass(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the goods of one class of the merchant.
     */
    public void onGoodsList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This is the same MerchantsGoodList endpoint the other presenters page through; which
        // class is loaded depends only on the params.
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
                                // Results go to onGoodsList and there is no separate further-page
                                // path here, so every call's result reaches the same callback.
                                getView().onGoodsList(httpResult.getData());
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
        // MerchantsDetail is also used by the shop detail presenter, so both screens receive the
        // same MerchantsBean shape.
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
                                // The MerchantsBean is handed over as returned and may be null if
                                // the server sends no data.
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
        // AddCollection replies with plain String data, not a bean, and that string reaches the
        // view through onCollect.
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
                            // A failed collection reaches the same onError as every other call, so
                            // the view cannot tell from the callback alone which request failed.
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
        // InsertOrder's OrderBean goes to ConfirmOrder, while getOrderPrice's OrderBean goes to
        // getOrderPrice on the view, so two results of the same type stay on separate callbacks.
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
                                // The result reaches the view only if it is still attached; a
                                // reply that arrives after detach is not shown, although the
                                // request itself was sent.
                                getView().ConfirmOrder(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Pays the orders from the member's balance.
     */
    public void getBalancePay(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Balance payment and channel payment both answer with String data but reach the view
        // through different callbacks, BalancePay and PayOrder, so the view can tell them apart.
        getAppComponent().getAPIService().getBalancePay(params)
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
                                // Success is signalled by the stream not failing; the returned
                                // string is passed to the view without being inspected.
                                getView().BalancePay(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Pays the orders through the chosen channel; the result is the charge for Ping++.
     */
    public void getPayOrder(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // PayOrder's string is passed straight to the view with no parsing here, so any change to
        // its format only affects the view side.
        getAppComponent().getAPIService().PayOrder(params)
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
                                getView().PayOrder(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Prices the order before it is placed.
     */
    public void getOrderPrice(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This call only computes a price, yet it shows progress and fires onCompleted like the
        // order-placing calls, so a view that hides progress in onCompleted needs no special case.
        getAppComponent().getAPIService().getOrderPrice(params)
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
                                // The view method has the same name as this presenter method,
                                // getOrderPrice, but it receives the priced OrderBean rather than
                                // sending a request.
                                getView().getOrderPrice(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
