/*
 * Fetches an HtmlBean from the API service on a background thread and reports back to an
 * IWebNewView on the main thread. showProgress is called first. The page arrives through the
 * view's getHtml, and the request ends with either onCompleted or onError. Each callback first
 * checks that the view is still attached, so a reply that arrives after the screen has gone is
 * dropped.
 */
package com.live.taoyuan.mvp.presenter;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.IWebNewView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebNewPresenter extends BasePresenter<IWebNewView> {
    public WebNewPresenter(App app) {
        super(app);
    }

    /**
     * Looks the page up by its title and hands the bean to getHtml.
     */
    public void getHtml(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it so they can touch views.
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
                        // A null result skips getHtml, but onCompleted still follows, so the
                        // view's progress still ends. A non-null result with null data is passed
                        // on unchanged.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().getHtml(result.getData());
                            }
                        }
                    }
                });
    }
}
