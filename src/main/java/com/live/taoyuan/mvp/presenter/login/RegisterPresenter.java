/*
 * Backs the registration screen: getSMS requests a verification code for a phone number and
 * register submits the sign-up form, returning the created UserBean. Both calls run the request on
 * an IO thread and report back on the main thread through IRegisterView. Each callback first
 * checks that the view is still attached.
 */
package com.live.taoyuan.mvp.presenter.login;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.login.IRegisterView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter<IRegisterView> {
    public RegisterPresenter(App app) {
        super(app);
    }

    /**
     * Asks the server to text a code to the phone; the reply goes to onGetSMS.
     */
    public void getSMS(String mobile, String code_type) {
        // Unlike register, no showProgress call comes before this request, so the view gets
        // onCompleted or onError without a matching progress start.
        getAppComponent().getAPIService().getSMS(mobile, code_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onCompleted() {
                        // The attach check stops a late reply from reaching a view that has
                        // already gone.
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
                        // Null replies are skipped, so a null HttpResult leads to onCompleted
                        // only.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().onGetSMS(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Registers the account; the new user goes to onRegister.
     */
    public void register(Map<String, String> params) {
        // Progress starts only when a view is attached at call time.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // params is passed through unchanged; the presenter does not validate the form fields.
        getAppComponent().getAPIService().register(params)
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
                    public void onNext(HttpResult<UserBean> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // The view receives result.getData() with no null check of its
                                // own, only the check on the wrapper above.
                                getView().onRegister(result.getData());
                            }
                        }
                    }
                });
    }
}
