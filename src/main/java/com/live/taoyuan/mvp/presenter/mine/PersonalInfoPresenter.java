/*
 * Backs the personal info screen with three requests: read the member's details, upload a head
 * image, and save a changed field. Each request shows progress, runs on an IO thread and comes
 * back on the main thread. There it passes getData() of a non-null reply to one IPersonView
 * method, and onCompleted or onError ends it. The upload and the save are not chained here. The
 * view must start getUpdateInfo itself, with the path that onLoad gave it, for a new image to be
 * saved.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IPersonView;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no fields, so every call is an independent request and results are not cached.
 */
public class PersonalInfoPresenter extends BasePresenter<IPersonView> {
    public PersonalInfoPresenter(App app) {
        super(app);
    }

    /**
     * Loads the member's details.
     */
    public void getPersonInfo(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // params go through untouched, so the member is identified only by what the caller puts in
        // them.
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
                                // The details arrive as a UserBean, and a null getData() is passed
                                // on as well.
                                getView().personInfoDetail(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Uploads the new head image; the view gets the stored path.
     */
    public void getUpload(RequestBody body) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The whole upload is the one RequestBody built by the caller. Nothing here adds fields to
        // it or sets its type.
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
                                // onLoad receives only the path string. To make that path the head
                                // image, the view passes it on through getUpdateInfo.
                                getView().onLoad(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Saves a changed field (nickname or head image).
     */
    public void getUpdateInfo(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // One call saves whichever field the params name. To change the nickname and the image,
        // call this twice.
        getAppComponent().getAPIService().updatePersonalInfo(params)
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
                                // Every successful save goes to onUpdateImg, even a nickname
                                // change. The view must tell the two apart from what it sent.
                                getView().onUpdateImg(result.getData());
                            }
                        }
                    }
                });
    }
}
