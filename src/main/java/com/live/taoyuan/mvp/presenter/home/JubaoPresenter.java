/*
 * Backs a report screen through the IJubaoView with two independent requests: getUpload posts a
 * caller-built RequestBody and passes the string reply to onLoad, and JubaoMerchants sends a
 * params map and passes the string reply to the view method of the same name. The presenter keeps
 * no state between the calls, so if a report needs the upload's reply the caller has to put it
 * into the params. Both share showProgress, onCompleted and onError on the view.
 */
package com.live.taoyuan.mvp.presenter.home;

import com.live.taoyuan.App;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IJubaoView;

import java.util.Map;

import okhttp3.RequestBody;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * No fields; each request lives only in its own subscription.
 */
public class JubaoPresenter extends BasePresenter<IJubaoView> {
    public JubaoPresenter(App app) {
        super(app);
    }

    /**
     * Uploads one picked image; the server's reply (the stored image) goes to onLoad.
     */
    public void getUpload(RequestBody body) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The body goes to upLoad exactly as the caller built it; its parts and content type are
        // set there, not here.
        getAppComponent().getAPIService().upLoad(body)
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
                            // The same onError serves both requests, so the view cannot tell from
                            // it whether the upload or the report failed.
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<String> result) {
                        // A null wrapper is dropped, but a null string from getData still reaches
                        // onLoad.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().onLoad(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the report; the server's message goes to JubaoMerchants.
     */
    public void JubaoMerchants(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Runs independently of getUpload; starting both at once gives two overlapping requests
        // whose replies may come back in either order.
        getAppComponent().getAPIService().JubaoMerchants(params)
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
                    public void onNext(HttpResult<String> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // The view method shares this method's name but receives the
                                // server's string, not the params.
                                getView().JubaoMerchants(result.getData());
                            }
                        }
                    }
                });
    }
}
