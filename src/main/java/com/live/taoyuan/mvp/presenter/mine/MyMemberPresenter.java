/*
 * Backs the member list screen. getUser loads the member's own details, while getMemberList and
 * getMoreMemberList page through a list of members. All three show progress, run the request on
 * the IO scheduler and hand the payload to the view on the main thread. Both list methods send the
 * same getMemberList request, so the caller's parameter map picks the page, and the chosen
 * callback tells the view whether the result is a first page or a further one.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IMymemberView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyMemberPresenter extends BasePresenter<IMymemberView> {
    public MyMemberPresenter(App app) {
        super(app);
    }

    /**
     * Loads the member's own details for the totals.
     */
    public void getUser(Map<String, String> params) {
        // Every method calls showProgress, so when getUser and getMemberList run together the view
        // sees two progress requests and two terminal callbacks.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This is the same PersonalInfoDetail request that MinePresenter and MyAccountPresenter
        // send.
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
                    public void onNext(HttpResult<UserBean> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().onGetUser(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the first page of members.
     */
    public void getMemberList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The first page and later pages differ only in params and in the callback below. This
        // method resets no paging counter because it keeps none.
        getAppComponent().getAPIService().getMemberList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<UserBean>>>() {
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
                    public void onNext(HttpResult<List<UserBean>> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // The result of getData is forwarded without checks, so a null or
                                // empty list reaches OnMemberList as is.
                                getView().OnMemberList(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page of members so the view can append it.
     */
    public void getMoreMemberList(Map<String, String> params) {
        // Nothing stops this from running while a first load is still pending. In that case
        // results arrive in response order, not call order.
        if (isViewAttached()) {
            getView().showProgress();
        }
        getAppComponent().getAPIService().getMemberList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<UserBean>>>() {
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
                    public void onNext(HttpResult<List<UserBean>> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // OnMoreMemberList is the only difference from how getMemberList
                                // handles its result.
                                getView().OnMoreMemberList(result.getData());
                            }
                        }
                    }
                });
    }
}
