/*
 * Runs three account requests for the attached ILoginView: getLogin signs in with a params map and
 * returns a UserBean to onGetUser, getSMS sends a mobile number and code type and returns a string
 * to onGetSMS, and getForgetPwd sends a params map and returns a string to onForgetpwd. The
 * presenter keeps no state between calls, so the SMS code from the user must be put into the
 * params for getForgetPwd by the caller. All three share showProgress, onCompleted and onError,
 * run on the IO scheduler and call back on the main thread.
 */
package com.live.taoyuan.mvp.presenter.login;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.login.ILoginView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * No fields; each request lives only in its own subscription, so calls can overlap.
 */
public class LoginPresenter extends BasePresenter<ILoginView> {
    public LoginPresenter(App app) {
        super(app);
    }

    /**
     * Signs the member in; the member comes back to onGetUser.
     */
    public void getLogin(Map<String, String> params) {
        // Progress is shown only with an attached view, but the sign-in request is sent
        // regardless.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The params map goes to login unchanged; this presenter adds no keys.
        getAppComponent().getAPIService().login(params)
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
                            // The same onError serves all three requests, so the view cannot tell
                            // from it which one failed.
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<UserBean> httpResult) {
                        // Only a null wrapper is skipped; a null UserBean from getData still
                        // reaches onGetUser.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onGetUser(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Sends an SMS code of the given type to the mobile number.
     */
    public void getSMS(String mobile, String code_type) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Unlike the other two calls this one takes two plain strings, passed to the API service
        // as given.
        getAppComponent().getAPIService().getSMS(mobile, code_type)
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
                        // onGetSMS gets the server's string reply, not the code itself unless the
                        // server sends it.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onGetSMS(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Sets a new password with the SMS code.
     */
    public void getForgetPwd(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Nothing here checks that getSMS ran first; the params must already carry the code.
        getAppComponent().getAPIService().ForgetPassword(params)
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
                            // A failed reset reaches the view only through this shared onError;
                            // onForgetpwd is not called.
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<String> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // Only a null wrapper is dropped; a null string from getData still
                                // reaches onForgetpwd.
                                getView().onForgetpwd(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
