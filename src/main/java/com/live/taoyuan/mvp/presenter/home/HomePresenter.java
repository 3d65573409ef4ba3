/*
 * Feeds the home screen from four requests that take no parameters: banners, activity rows, the
 * button grid and a version check. Each request runs its own subscription on the io scheduler and
 * reports on the main thread, so when the screen fires several together, their results and
 * onCompleted calls can arrive in any order. The first three show progress and signal completion;
 * the version check does neither and only reports its data or error. No fields are kept, so
 * repeated calls send fresh requests.
 */
package com.live.taoyuan.mvp.presenter.home;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.Activitys;
import com.live.taoyuan.bean.BannerBean;
import com.live.taoyuan.bean.HomeButton;
import com.live.taoyuan.bean.VersionBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.home.IHomeView;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter extends BasePresenter<IHomeView> {
    public HomePresenter(App app) {
        super(app);
    }

    /**
     * Loads the home banners.
     */
    public void getBanner() {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Banners takes no params, so every call fetches the same list and the view receives it
        // whole through onBanner.
        getAppComponent().getAPIService().Banners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<BannerBean>>>() {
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
                    public void onNext(HttpResult<List<BannerBean>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onBanner(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the activity rows, each with its goods classes.
     */
    public void getActivitys() {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Activity rows load independently of banners; a failure here does not stop the other
        // loads, but it does reach the same onError.
        getAppComponent().getAPIService().getActivitys()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<Activitys>>>() {
                    @Override
                    public void onCompleted() {
                        // With three loads running, the view may get up to three onCompleted calls
                        // and must not assume the first one means the screen is fully loaded.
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
                    public void onNext(HttpResult<List<Activitys>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onActivitys(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the home button grid.
     */
    public void getRecommendClass() {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Results are typed HomeButton even though the request is RecommendClass; the list goes to
        // onRecommendClass unchanged.
        getAppComponent().getAPIService().RecommendClass()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<HomeButton>>>() {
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
                    public void onNext(HttpResult<List<HomeButton>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onRecommendClass(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Asks for the current app version.
     */
    public void getBanben() {
        // There is no showProgress here, so the version check runs without any indicator and can
        // be called alongside the other loads without adding one.
        getAppComponent().getAPIService().Getbanben()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<VersionBean>>() {
                    // This callback is empty, so no onCompleted reaches the view; a view that
                    // counts completions sees only the three loads that showed progress.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are still reported, so at the view a failed version check cannot
                        // be told apart from a failed banner or grid load.
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<VersionBean> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // The VersionBean is passed as returned; comparing it with the
                                // installed version is left to the view.
                                getView().onbanben(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
