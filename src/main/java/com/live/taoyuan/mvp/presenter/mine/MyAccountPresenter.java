/*
 * Loads the member's personal details for the account screen. getUser shows progress, requests the
 * details on the IO scheduler and delivers the UserBean payload through onGetUser on the main
 * thread, and onCompleted or onError ends each request. Every step checks isViewAttached first, so
 * nothing reaches a view that has detached.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IMyAccountView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyAccountPresenter extends BasePresenter<IMyAccountView> {
    public MyAccountPresenter(App app) {
        super(app);
    }

    /**
     * Loads the member.
     */
    public void getUser(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This is the same PersonalInfoDetail request that MinePresenter sends, and the parameter
        // map reaches the API service unchanged.
        getAppComponent().getAPIService().PersonalInfoDetail(params)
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
                        // Only a non-null envelope with an attached view reaches onGetUser.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onGetUser(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
