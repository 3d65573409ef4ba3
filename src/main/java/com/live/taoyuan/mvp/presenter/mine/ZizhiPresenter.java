/*
 * Loads the merchant tied to the member through getMerchants and hands the MerchantsBean to an
 * IZizhiView. Progress is shown first, the request runs on the io scheduler, and every callback
 * comes back on the main thread. Each callback is skipped if the view has been detached by then.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IZizhiView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Feeds the merchant qualification screen.
 */
public class ZizhiPresenter extends BasePresenter<IZizhiView> {
    public ZizhiPresenter(App app) {
        super(app);
    }

    /**
     * Loads the merchant that belongs to the member.
     */
    public void getUserMerchantsDetail(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The caller's params go out unchanged; the subscription is not kept, so the request keeps
        // running even after the view detaches.
        getAppComponent().getAPIService().getMerchants(params)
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
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<MerchantsBean> result) {
                        // A null result leaves UserMerchantsDetail uncalled, while onCompleted
                        // still reaches the view.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().UserMerchantsDetail(result.getData());
                            }
                        }
                    }
                });
    }
}
