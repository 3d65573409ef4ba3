/*
 * Reads the member's wallet and submits a withdrawal through the API service, reporting to the
 * attached ITxianView. getQianbaoInfo delivers a UserBean to QianbaoInfo, and getTixian delivers
 * the server's string reply to onTixian. Both run the request on the io scheduler, call the view
 * back on the main thread, and end with onCompleted or onError. Nothing ties the two calls
 * together in this class, so reloading the wallet after a withdrawal is up to the caller.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.ITxianView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TixianPresenter extends BasePresenter<ITxianView> {
    public TixianPresenter(App app) {
        super(app);
    }

    /**
     * Loads the member's wallet.
     */
    public void getQianbaoInfo(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // params go to getMyQianbao unchanged. A null response is dropped; otherwise its UserBean,
        // which may be null, reaches QianbaoInfo.
        getAppComponent().getAPIService().getMyQianbao(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<UserBean>>() {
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
                    public void onNext(HttpResult<UserBean> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().QianbaoInfo(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Withdraws money from the wallet.
     */
    public void getTixian(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Each call sends a separate getTixian request, and this class keeps no flag that stops a
        // second one while the first is pending.
        getAppComponent().getAPIService().getTixian(params)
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
                        // The string reply is passed to onTixian as is, and this class does not
                        // read it.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onTixian(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
