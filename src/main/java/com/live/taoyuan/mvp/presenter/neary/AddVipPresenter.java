/*
 * Serves the join-a-merchant screen: onHotelList fetches joinable merchants through AddVipList,
 * and onAddVip submits a join through AddVip. The list lands in the view's onNearyList, and the
 * join reply, a string, lands in its onAddVip. Both follow one pattern: progress first, request on
 * the io scheduler, callbacks on the main thread. Each callback is dropped when the view is no
 * longer attached.
 */
package com.live.taoyuan.mvp.presenter.neary;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.neary.IaddVipView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddVipPresenter extends BasePresenter<IaddVipView> {
    public AddVipPresenter(App app) {
        super(app);
    }

    /**
     * Loads the merchants a member can join.
     */
    public void onHotelList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The reply is a list of MerchantsBean, passed to the view without filtering or sorting;
        // params go out as the caller built them.
        getAppComponent().getAPIService().AddVipList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<MerchantsBean>>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    // Either onError or onCompleted ends the stream, so the view gets at most one
                    // of them per request.
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<List<MerchantsBean>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onNearyList(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Makes the member a member of the merchant.
     */
    public void onAddVip(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The presenter does not reload the merchant list after a join; any refresh is left to the
        // view.
        getAppComponent().getAPIService().AddVip(params)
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
                    public void onNext(HttpResult<String> httpResult) {
                        // A null reply skips onAddVip, but onCompleted still follows, so the view
                        // hears that the request ended.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onAddVip(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
