/*
 * Loads three things from the API service and routes each to its own IShopTwoView callback.
 * Merchant types come from RecommendClass, a page comes from getHtml, and life service classes
 * come from LifeSerciceMerchantsClass. Every method follows the same path: show progress if a view
 * is attached, run the request on the io scheduler, then on the main thread pass a non-null
 * response's data to the view and finish with onCompleted or onError. The calls share no state, so
 * several can be in flight at once, and their results arrive in whatever order the server answers.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.bean.HomeButton;
import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IShopTwoView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopTwoPresenter extends BasePresenter<IShopTwoView> {
    public ShopTwoPresenter(App app) {
        super(app);
    }

    /**
     * Loads the merchant types to choose from.
     */
    public void getHomeButton() {
        // Progress is shown only while a view is attached. The view's onCompleted or onError marks
        // the end of the request.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // RecommendClass takes no arguments, unlike the other two requests here, so nothing from
        // the caller shapes this request.
        getAppComponent().getAPIService().RecommendClass()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<HomeButton>>>() {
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
                    public void onNext(HttpResult<List<HomeButton>> httpResult) {
                        // Only a non-null response reaches homeButtonList. Its getData() list is
                        // passed as is, even if it is empty or null.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().homeButtonList(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the page with the given title.
     */
    public void getHtml(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This is the same getHtml request that ShopOnePresenter and XfsOnePresenter make. Here
        // the HtmlBean goes to IShopTwoView.getHtml.
        getAppComponent().getAPIService().getHtml(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<HtmlBean>>() {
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
                    public void onNext(HttpResult<HtmlBean> httpResult) {
                        // A null response is dropped, and the view then sees only onCompleted.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().getHtml(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the classes of life service merchants.
     */
    public void getLifeClass(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // params are forwarded unchanged to LifeSerciceMerchantsClass. The GoodsClass list from a
        // non-null response arrives at lifeClass.
        getAppComponent().getAPIService().LifeSerciceMerchantsClass(params)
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
                        // Checking that a view is attached inside the callback stops delivery to a
                        // view that detached while the request ran.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().lifeClass(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
