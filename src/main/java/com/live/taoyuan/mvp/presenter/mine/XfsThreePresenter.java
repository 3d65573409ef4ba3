/*
 * Submits two kinds of application and uploads images through the API service, reporting each
 * reply to the attached IXfsThreeView. getapplyMerchants and getapplyXfs send their params to
 * ApplyMerchants and ApplyXfs and pass the string reply to applyMerchants and applyXfs. getUpload
 * sends a prepared okhttp RequestBody and passes the reply string to onLoad. Nothing ties the
 * upload to the applications in this class, so any image path an application needs must be put
 * into its params by the caller after onLoad has delivered it. Every request runs on the io
 * scheduler and calls the view back on the main thread.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IXfsThreeView;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class XfsThreePresenter extends BasePresenter<IXfsThreeView> {
    public XfsThreePresenter(App app) {
        super(app);
    }

    /**
     * Applies to become a merchant.
     */
    public void getapplyMerchants(Map<String, String> params) {
        // Progress is shown before the request. The view's onCompleted or onError is where it can
        // be hidden.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // params are sent unchanged to ApplyMerchants. Each call submits again, since this class
        // keeps no record of earlier applications.
        getAppComponent().getAPIService().ApplyMerchants(params)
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
                        // The string reply reaches applyMerchants only for a non-null response,
                        // and this class does not inspect it.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().applyMerchants(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Applies to become a quantum merchant (消费商).
     */
    public void getapplyXfs(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The request goes to ApplyXfs in place of ApplyMerchants, and its reply goes to applyXfs.
        // Otherwise the path is the same as getapplyMerchants.
        getAppComponent().getAPIService().ApplyXfs(params)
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
                                getView().applyXfs(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Uploads one image; the stored path comes back to onLoad.
     */
    public void getUpload(RequestBody requestBody) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The body is built by the caller and passed through unchanged. One call sends one body,
        // so several images take several calls, and their onLoad replies may come back in any
        // order.
        getAppComponent().getAPIService().upLoad(requestBody)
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
                        // A null response leaves onLoad uncalled, so the view receives no path for
                        // that upload but still gets onCompleted.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onLoad(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
