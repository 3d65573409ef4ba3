/*
 * Fetches goods classes through the GoodClassList API call for the attached IWangtaoView. Both
 * public methods send the same request with the caller's params and differ only in the callback:
 * onClass gets the reply of the first, onClassTwo of the second, so the params alone decide which
 * level comes back. Each call shows progress, runs on the IO scheduler and calls back on the main
 * thread, each guarded by isViewAttached.
 */
package com.live.taoyuan.mvp.presenter.home;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.home.IWangtaoView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * No fields; a first-level call and a child call can overlap, and their replies may arrive in
 * either order.
 */
public class WangtaoPresenter extends BasePresenter<IWangtaoView> {
    public WangtaoPresenter(App app) {
        super(app);
    }

    /**
     * First-level goods classes, handed to onClass.
     */
    public void onClass(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The params go to the API service unchanged; this presenter adds no keys.
        getAppComponent().getAPIService().GoodClassList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<GoodsClass>>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            // Both methods share this onError, so the view cannot tell from it
                            // which level failed to load.
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<List<GoodsClass>> result) {
                        // Only a null wrapper is skipped; the list may still be null or empty.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().onClass(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Children of one class (parent_id, level "2"), handed to onClassTwo.
     */
    public void onClassTwo(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Same endpoint as onClass; a wrong params map would return a list that the view still
        // receives through onClassTwo.
        getAppComponent().getAPIService().GoodClassList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<GoodsClass>>>() {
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
                    public void onNext(HttpResult<List<GoodsClass>> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // The callback, not the data, is what tells the view this list is
                                // the second level.
                                getView().onClassTwo(result.getData());
                            }
                        }
                    }
                });
    }
}
