/*
 * Pages through two wallet record lists for IQianbaoListView: income records typed RebateBean and
 * spending records typed OrderBean. Each list has a first-page method and a further-page method.
 * The two call the same endpoint with the caller's params and differ only in the view method that
 * gets the data. Every request shows progress, runs on an IO thread, returns on the main thread,
 * and ends with onCompleted or onError on the view. Page numbers and any other keys live in
 * params, so the caller keeps count, and nothing is stored here between calls.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.RebateBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IQianbaoListView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Feeds the wallet's income and spending tabs, each with a first page and further pages.
 */
public class QianbaoListPresenter extends BasePresenter<IQianbaoListView> {
    /**
     * The App is passed to BasePresenter, and this class keeps nothing else.
     */
    public QianbaoListPresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of wallet income records.
     */
    public void getRebateList(Map<String, String> params) {
        // Progress is requested before sending, and only if a view is attached. The request itself
        // does not depend on that check.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The request runs on Schedulers.io() and reports on the main thread, which is the thread
        // the view's widgets need.
        getAppComponent().getAPIService().getRebateList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<RebateBean>>>() {
                    // Either this or onError closes the request, and after that the view gets no
                    // further calls for it.
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable goes to the view untouched, and no empty list is sent in
                        // its place.
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<List<RebateBean>> result) {
                        // A null HttpResult produces no list call at all, so the view then hears
                        // only onCompleted.
                        if (result != null) {
                            if (isViewAttached()) {
                                // The income list goes out as returned, possibly empty or null.
                                getView().onRebateList(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page of wallet income records.
     */
    public void getMoreRebateList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This is the same endpoint as getRebateList. For example, after the first page the caller
        // sends params for the second, and this method does not change them.
        getAppComponent().getAPIService().getRebateList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<RebateBean>>>() {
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
                    public void onNext(HttpResult<List<RebateBean>> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // Further income pages go to onMoreRebateList and are kept apart
                                // from onRebateList, so the view can tell adding from replacing.
                                getView().onMoreRebateList(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the first page of wallet spending records.
     */
    public void getUseRebateList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Spending records come from their own endpoint and are typed OrderBean, not RebateBean.
        getAppComponent().getAPIService().getUseRebateList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<OrderBean>>>() {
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
                    public void onNext(HttpResult<List<OrderBean>> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // First-page spending data goes to onUseRebateList unchecked, just
                                // as the income list does.
                                getView().onUseRebateList(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page of wallet spending records.
     */
    public void getMoreUseRebateList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This is the same endpoint as getUseRebateList, and only the view callback differs.
        getAppComponent().getAPIService().getUseRebateList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<OrderBean>>>() {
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
                    public void onNext(HttpResult<List<OrderBean>> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // The name order differs here: onUseMoreRebateList, against
                                // onMoreRebateList for income.
                                getView().onUseMoreRebateList(result.getData());
                            }
                        }
                    }
                });
    }
}
