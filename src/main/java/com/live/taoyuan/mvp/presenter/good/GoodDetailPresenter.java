/*
 * Backs the goods detail screen with four requests through an IGoodsDetailView: the item itself,
 * its assessments, collecting it, and adding a chosen specification to the cart. Each request
 * shows progress, runs on the io scheduler, and answers on the main thread through a matching view
 * method. The stream then ends with onCompleted, or with onError instead. Every callback checks
 * that the view is still attached, so replies that arrive after the screen has closed are dropped.
 * The calls do not depend on one another; the detail and the assessments can be requested together
 * and may arrive in either order.
 */
package com.live.taoyuan.mvp.presenter.good;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.AssessmentBean;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.good.IGoodsDetailView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodDetailPresenter extends BasePresenter<IGoodsDetailView> {
    public GoodDetailPresenter(App app) {
        super(app);
    }

    /**
     * Loads the goods item.
     */
    public void onGoodsDetail(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The reply is one GoodsBean, which goes to onGoodsDetail.
        getAppComponent().getAPIService().GetGoodDetailAPi(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<GoodsBean>>() {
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
                    public void onNext(HttpResult<GoodsBean> httpResult) {
                        // A missing wrapper skips onGoodsDetail, so the view may be left without
                        // an item; onCompleted still arrives.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onGoodsDetail(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the goods item's assessments.
     */
    public void onAllAssess(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Same AllAssessment endpoint as AllAssessPresenter, but the list goes to the detail
        // view's onAllAssess.
        getAppComponent().getAPIService().AllAssessment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<AssessmentBean>>>() {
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
                    public void onNext(HttpResult<List<AssessmentBean>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onAllAssess(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Collects the goods item; collecting it twice comes back through onError.
     */
    public void onCollect(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The String reply goes to onCollect; a failure goes through onError and never reaches
        // onCollect.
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
                        // Every failure, whether network or rejected collect, reaches the same
                        // view method, so the view cannot tell them apart from the call path
                        // alone.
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
     * Puts the chosen specification into the cart.
     */
    public void onAddShopCar(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Same AddShopCar endpoint as CartPresenter; params must carry the chosen specification.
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
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<String> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // onAddShopCar receives only the server's String; the view gets no
                                // updated cart.
                                getView().onAddShopCar(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
