/*
 * Backs the collections screen. getCollectionList fetches the member's saved items as a list and
 * getcancelCollection removes some of them. Each shows progress, runs its request on the IO
 * scheduler and reports to its own view callback on the main thread. The caller's parameter map
 * alone decides which collection type and which ids are sent. The two calls are independent, and
 * nothing reloads the list after a cancel.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.CollectionBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.ICollectionView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCollectionPresenter extends BasePresenter<ICollectionView> {
    public MyCollectionPresenter(App app) {
        super(app);
    }

    /**
     * Loads the member's collections of one type.
     */
    public void getCollectionList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // params is forwarded as is, so the type filter and any paging values must already be in
        // it.
        getAppComponent().getAPIService().MyCollection(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<CollectionBean>>>() {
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
                    public void onNext(HttpResult<List<CollectionBean>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // The list goes to CollectionList without a null or empty check.
                                getView().CollectionList(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Cancels the collections whose ids are given.
     */
    public void getcancelCollection(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // All the ids travel in one request, so a single onError or cancelCollection answer covers
        // the whole batch.
        getAppComponent().getAPIService().CancelCollection(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    // Any failure, including a lost network, ends here, and the view gets no
                    // cancelCollection call.
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<String> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // The String payload is passed through unchanged.
                                getView().cancelCollection(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
