/*
 * Requests one merchant through the MerchantsDetail API call with the caller's params and hands
 * the result to the attached IHotelSynView. Progress is shown first, the call runs on the IO
 * scheduler and each callback runs on the main thread, guarded by isViewAttached.
 */
package com.live.taoyuan.mvp.presenter.home;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.home.IHotelSynView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotelSynPresenter extends BasePresenter<IHotelSynView> {
    public HotelSynPresenter(App app) {
        super(app);
    }

    /**
     * Loads one merchant and hands it to onMerchantsDetail.
     */
    public void onMerchantsDetail(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The params map goes to the API service unchanged; this presenter adds no keys.
        getAppComponent().getAPIService().MerchantsDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<MerchantsBean>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            // On failure the view gets only onError; onMerchantsDetail is not
                            // called.
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<MerchantsBean> result) {
                        // Only a null wrapper is filtered; a null data bean still reaches
                        // onMerchantsDetail.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().onMerchantsDetail(result.getData());
                            }
                        }
                    }
                });
    }
}
