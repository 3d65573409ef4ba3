/*
 * Fetches a member's transfer records through getMoneyList and hands them to an IZhuanzhangJLView.
 * Both methods send the caller's params unchanged, so which page comes back depends on the map
 * alone. They differ only in whether the list goes to onZhuanzhangJl or onMoreZhuanzhangJl. Each
 * call shows progress, runs the request on the io scheduler and delivers every callback on the
 * Android main thread.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.MoneyBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IZhuanzhangJLView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZhuanzhangJlPresenter extends BasePresenter<IZhuanzhangJLView> {
    public ZhuanzhangJlPresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of the member's transfers.
     */
    public void getZhuanzhangJL(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The subscription is not kept, so detaching the view does not stop the request; the
        // isViewAttached check in each callback drops the result instead.
        getAppComponent().getAPIService().getMoneyList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<MoneyBean>>>() {
                    // RxJava 1 ends a stream with either onCompleted or onError, never both, so
                    // the view gets at most one of them per request.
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
                    public void onNext(HttpResult<List<MoneyBean>> httpResult) {
                        // A null result is skipped without telling the view, but onCompleted still
                        // follows; the data inside a non-null result is passed on unchecked.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onZhuanzhangJl(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page with the same request.
     */
    public void getMoreZhuanzhangJL(Map<String, String> params) {
        // This repeats the first-page flow step by step; only the view method reached at the end
        // differs.
        if (isViewAttached()) {
            getView().showProgress();
        }
        getAppComponent().getAPIService().getMoneyList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<MoneyBean>>>() {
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
                    public void onNext(HttpResult<List<MoneyBean>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onMoreZhuanzhangJl(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
