/*
 * Loads one order for the refund-goods screen. After showing progress it sends the caller's params
 * to the OrderDetail endpoint on an IO thread. Back on the main thread it gives the OrderBean of a
 * non-null reply to IRefundGoodView, and onCompleted or onError ends the request.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IRefundGoodView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RefundGoodPresenter extends BasePresenter<IRefundGoodView> {
    public RefundGoodPresenter(App app) {
        super(app);
    }

    /**
     * Loads the order whose goods can be refunded.
     */
    public void getOrderDetail(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Which order is loaded is set only by params. The progress shown above stays until the
        // view handles onCompleted or onError.
        getAppComponent().getAPIService().OrderDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<OrderBean>>() {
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
                    public void onNext(HttpResult<OrderBean> result) {
                        // A null reply skips the view's OrderDetail, leaving onCompleted as the
                        // view's only news of the request.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().OrderDetail(result.getData());
                            }
                        }
                    }
                });
    }
}
