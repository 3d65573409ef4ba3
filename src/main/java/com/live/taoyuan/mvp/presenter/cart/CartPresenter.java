/*
 * Runs the cart screen's requests against the API service: add, list, delete, update quantity,
 * list goods no longer on sale, and recommended goods. Every method follows the same pattern:
 * showProgress, a call made on the io scheduler, callbacks on the main thread, and exactly one
 * terminal call to the view, onCompleted or onError. Each onNext passes the payload of a non-null
 * HttpResult to its own view method. Each request has its own subscription and none is stored, so
 * overlapping calls can finish in any order, and the view must not assume that replies arrive in
 * request order.
 */
package com.live.taoyuan.mvp.presenter.cart;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.CartBean;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.ShopCarBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.cart.ICartView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CartPresenter extends BasePresenter<ICartView> {
    public CartPresenter(App app) {
        super(app);
    }

    /**
     * Adds one goods to the cart.
     */
    public void onAddShopCar(Map<String, String> params) {
        // RxJava ends each stream with either onCompleted or onError, so the view should close its
        // progress in both.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The request parameters are passed to the service exactly as the caller built them.
        getAppComponent().getAPIService().AddShopCar(params)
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
                        // Network and server failures arrive here, and onCompleted does not
                        // follow.
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<String> httpResult) {
                        // The view must accept null data, since only the wrapper is checked.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onAddShopCar(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the member's cart, grouped by merchant.
     */
    public void getCartList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The reply is a list of CartBean, one entry for each merchant group, handed to CartList.
        getAppComponent().getAPIService().GetCartListAPi(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<CartBean>>>() {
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
                    public void onNext(HttpResult<List<CartBean>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // getData may be null or empty when the cart is empty; CartList
                                // receives whatever the server returned.
                                getView().CartList(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Deletes the given cart rows.
     */
    public void delCart(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Delete and update both reply with a String, which goes to DelCart and UpdateCart
        // respectively.
        getAppComponent().getAPIService().DelCartAPi(params)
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
                                getView().DelCart(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Changes the quantity of one cart row.
     */
    public void updateCart(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Quantity changes are separate requests; if they overlap, the cart shown after UpdateCart
        // may reflect any of them.
        getAppComponent().getAPIService().UpdateCartAPi(params)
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
                                getView().UpdateCart(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the cart rows whose goods are no longer on sale.
     */
    public void getInvalidGood(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Unlike getCartList, this reply holds ShopCarBean rows rather than merchant groups.
        getAppComponent().getAPIService().getInvalidGood(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<ShopCarBean>>>() {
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
                    public void onNext(HttpResult<List<ShopCarBean>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onInvalidGood(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the recommended goods.
     */
    public void getTuijianGood() {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The only request here that takes no parameters, so its result does not depend on the
        // member.
        getAppComponent().getAPIService().getTuijianGood()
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
                                getView().TuijianGoodList(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
