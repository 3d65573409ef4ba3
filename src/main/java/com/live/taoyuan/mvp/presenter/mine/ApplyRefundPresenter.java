/*
 * Supports the refund application screen with three independent requests: loading the refund
 * reasons, uploading an image, and submitting the application. Each method shows progress when a
 * view is attached and runs its API call on the IO scheduler. It then sends onNext, onCompleted
 * and onError to IApplyRefundView on the main thread. The presenter has no fields, so anything
 * from the first two calls that the application needs must be carried by the caller in the params
 * map.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.RefundsReasons;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IApplyRefundView;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApplyRefundPresenter extends BasePresenter<IApplyRefundView> {
    public ApplyRefundPresenter(App app) {
        super(app);
    }

    /**
     * Loads the reasons a refund can be asked for.
     */
    public void getReasonsList() {
        // Guarded so that no call reaches a detached view; the request is sent either way.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The reasons endpoint takes no arguments, so no paging or filter values are sent.
        getAppComponent().getAPIService().RefundsReasonsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<RefundsReasons>>>() {
                    @Override
                    public void onCompleted() {
                        // Either onCompleted or onError ends the stream, so both mark the point
                        // where this request is finished.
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
                    public void onNext(HttpResult<List<RefundsReasons>> result) {
                        // A null HttpResult is ignored, leaving the view with just the terminal
                        // callback.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().RefundsReasonsList(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Uploads one image; the view gets the stored path.
     */
    public void getUpload(RequestBody body) {
        // Each upload is a separate request, so several images mean several calls, each ending in
        // its own onLoad or onError. Because they run on the IO scheduler, replies can come back
        // in a different order than they were sent.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // body is sent as the caller built it; this method does not set its media type or form
        // parts.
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
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<String> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // onLoad gets the server's string for the stored image, taken
                                // straight from getData().
                                getView().onLoad(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the refund application for one goods line.
     */
    public void getApplyRefund(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The map goes to the server unchanged; no field is checked or added here.
        getAppComponent().getAPIService().ApplyRefundOrder(params)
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
                                // The returned string is passed to ApplyRefund as is; what it
                                // signals is left to the view.
                                getView().ApplyRefund(result.getData());
                            }
                        }
                    }
                });
    }
}
