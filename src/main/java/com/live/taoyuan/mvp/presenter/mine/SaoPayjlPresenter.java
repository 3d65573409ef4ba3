/*
 * Requests the scan-to-pay record list through the app component's API service and passes each
 * response's data to the attached ISaoPayjlView. Both methods send the same getSaoPayJl request
 * off the main thread and deliver the result on it. They differ only in which view callback
 * receives the list, so whatever page or filter comes back is decided by the params the caller
 * builds. Every view call is skipped while no view is attached.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.ISaoPayjlView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Feeds the scan-to-pay record list.
 */
public class SaoPayjlPresenter extends BasePresenter<ISaoPayjlView> {
    public SaoPayjlPresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of scan-to-pay records.
     */
    public void getSaoPayJL(Map<String, String> params) {
        // Progress is shown before subscribing. The view's onCompleted or onError is where the
        // caller can hide it, since an RxJava stream ends with one of the two.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The network call runs on the io scheduler and the callbacks run on the Android main
        // thread, so the view methods may touch widgets directly.
        getAppComponent().getAPIService().getSaoPayJl(params)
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
                        // A null response reaches no view method, though onCompleted still follows
                        // it. A non-null one passes getData() on unchanged, which may itself be
                        // null or empty.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().onSaoPayList(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page of scan-to-pay records.
     */
    public void getMoreSaoPayJL(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This is the same request as getSaoPayJL. The list goes to onMoreSaopayList instead of
        // onSaoPayList, leaving it to the view how the new page joins the shown one.
        getAppComponent().getAPIService().getSaoPayJl(params)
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
                        // A null response is dropped here as well, so the view gets onCompleted
                        // without any new page.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().onMoreSaopayList(result.getData());
                            }
                        }
                    }
                });
    }
}
