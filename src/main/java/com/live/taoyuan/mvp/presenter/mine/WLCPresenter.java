/*
 * Loads the logistics companies and submits a refund's return logistics through the API service,
 * reporting to the attached ILCView. getLCompany passes a LogisticsCompany list to onLCompany, and
 * getWLC passes the server's string reply to onWriteLC. Both run on the io scheduler and call back
 * on the main thread. This class holds no state between the two calls, so anything from the
 * company list that getWLC needs has to arrive in its params.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.LogisticsCompany;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.ILCView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WLCPresenter extends BasePresenter<ILCView> {
    public WLCPresenter(App app) {
        super(app);
    }

    /**
     * Loads the logistics companies.
     */
    public void getLCompany(Map<String, String> params) {
        // Progress is shown before the request starts. The view's onCompleted or onError marks its
        // end.
        if (isViewAttached()) {
            getView().showProgress();
        }
        getAppComponent().getAPIService().getLogiscsCompany(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<LogisticsCompany>>>() {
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
                    public void onNext(HttpResult<List<LogisticsCompany>> httpResult) {
                        // A null response reaches no view method. A non-null one hands its list on
                        // unchanged, even if it is empty.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onLCompany(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the logistics of a returned refund.
     */
    public void getWLC(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // params are sent unchanged to getInsertRefundLogistics. The string reply goes to
        // onWriteLC only if the response is non-null.
        getAppComponent().getAPIService().getInsertRefundLogistics(params)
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
                        // Failures of the request reach the view's onError, and no onCompleted
                        // follows them.
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<String> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onWriteLC(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
