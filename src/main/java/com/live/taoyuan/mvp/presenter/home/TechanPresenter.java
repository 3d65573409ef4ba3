/*
 * Fetches a list of GoodsClass items through the LifeSerciceMerchantsClass API call with the
 * caller's params and hands it to the attached ITechanView. Progress is shown first, the call runs
 * on the IO scheduler and each callback runs on the main thread, guarded by isViewAttached.
 */
package com.live.taoyuan.mvp.presenter.home;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.home.ITechanView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TechanPresenter extends BasePresenter<ITechanView> {
    public TechanPresenter(App app) {
        super(app);
    }

    /**
     * Loads the classes of one merchant type.
     */
    public void onClass(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The params map goes through unchanged; the reply is typed as a list of GoodsClass.
        getAppComponent().getAPIService().LifeSerciceMerchantsClass(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<GoodsClass>>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            // The view gets at most one of onCompleted or onError after
                            // showProgress, per the Rx contract.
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
                    public void onNext(HttpResult<List<GoodsClass>> httpResult) {
                        // Only a null wrapper is dropped; a null or empty class list still reaches
                        // onClass.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onClass(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
