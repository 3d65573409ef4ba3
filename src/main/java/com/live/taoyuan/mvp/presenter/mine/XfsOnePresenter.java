/*
 * Sends two requests for the attached IXfsOneView. getHtml fetches an HtmlBean for the given
 * params, and getUserXfsDetail fetches the member's QuantumBean. Both show progress, run the
 * request on the io scheduler, call back on the main thread, and end with the view's onCompleted
 * or onError. The presenter keeps no state, so the two may run together and finish in either
 * order.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.bean.QuantumBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IXfsOneView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Feeds the first step of the consumer-merchant application.
 */
public class XfsOnePresenter extends BasePresenter<IXfsOneView> {
    public XfsOnePresenter(App app) {
        super(app);
    }

    /**
     * Looks up the page address of the agreement named by title.
     */
    public void getHtml(Map<String, String> params) {
        // Progress is shown only while a view is attached. Hiding it is left to the view's
        // onCompleted or onError.
        if (isViewAttached()) {
            getView().showProgress();
        }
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
                    public void onNext(HttpResult<HtmlBean> result) {
                        // A null response calls no view method. A non-null one passes its
                        // HtmlBean, possibly null, to getHtml.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().getHtml(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the member's consumer-merchant application.
     */
    public void getUserXfsDetail(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // params go to UserXfsDetail unchanged. XfsFourPresenter sends the same request but
        // reports through a different view method.
        getAppComponent().getAPIService().UserXfsDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<QuantumBean>>() {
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
                    public void onNext(HttpResult<QuantumBean> result) {
                        // The view is checked again here because it may have detached while the
                        // request was running.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().UserXfsDetail(result.getData());
                            }
                        }
                    }
                });
    }
}
