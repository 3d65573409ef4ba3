/*
 * Pages through refund records for ISalesOrderListView. Both methods call the same RefundOrderList
 * endpoint with the caller's params. Each shows progress first, runs the request on an IO thread,
 * comes back on the main thread, and ends with onCompleted or onError. They differ only in where
 * the data goes: OrderList for a first page and MoreOrderList for later ones. Paging state
 * therefore lives with the caller.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.RefundBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.ISalesOrderListView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SalesOrderPresenter extends BasePresenter<ISalesOrderListView> {
    public SalesOrderPresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of refund records.
     */
    public void getOrderList(Map<String, String> params) {
        // Progress is shown only for an attached view, and the request goes out regardless.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Records arrive as a list of RefundBean, and the page returned is whatever params ask
        // for.
        getAppComponent().getAPIService().RefundOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<RefundBean>>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are passed on as is, and no list callback follows them.
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<List<RefundBean>> result) {
                        // No view call is made for a null reply. A non-null one passes its list on
                        // unchecked, so it may be empty.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().OrderList(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page of refund records so the view can append it.
     */
    public void getMoreOrderList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This is the same request as getOrderList. For example, after page 1 the caller sends the
        // next page's params here.
        getAppComponent().getAPIService().RefundOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<RefundBean>>>() {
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
                    public void onNext(HttpResult<List<RefundBean>> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // Only the target differs from getOrderList: later pages go to
                                // MoreOrderList.
                                getView().MoreOrderList(result.getData());
                            }
                        }
                    }
                });
    }
}
