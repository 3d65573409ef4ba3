/*
 * Fetches one agreement's page data for IXieyiView. It shows progress and sends the caller's
 * params on an IO thread. Back on the main thread it hands the HtmlBean from a non-null reply to
 * the view, and the request ends with onCompleted or onError.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IXieyiView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Feeds the wallet's agreement tab.
 */
public class QianbaoXieyiPresenter extends BasePresenter<IXieyiView> {
    public QianbaoXieyiPresenter(App app) {
        super(app);
    }

    /**
     * Looks up the page address of the agreement named by title.
     */
    public void getHtml(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The title that picks the agreement must already be in params, because this class adds
        // nothing to them.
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
                        if (result != null) {
                            if (isViewAttached()) {
                                // The view's getHtml is a callback that receives the HtmlBean,
                                // despite its getter-like name. A null getData() is passed on too.
                                getView().getHtml(result.getData());
                            }
                        }
                    }
                });
    }
}
