/*
 * Fetches the member's application details with UserXfsDetail and hands the resulting QuantumBean
 * to the attached IXfsFourView through UserQuantumDetail. The request runs on the io scheduler,
 * the view is called on the main thread, and every view call is skipped while no view is attached.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.QuantumBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IXfsFourView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Feeds the consumer-merchant application result.
 */
public class XfsFourPresenter extends BasePresenter<IXfsFourView> {
    public XfsFourPresenter(App app) {
        super(app);
    }

    /**
     * Loads the member's consumer-merchant application.
     */
    public void getUserXfsDetail(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This is the same request as XfsOnePresenter.getUserXfsDetail. Only the view callback
        // differs: UserQuantumDetail here.
        getAppComponent().getAPIService().UserXfsDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<QuantumBean>>() {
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
                    public void onNext(HttpResult<QuantumBean> result) {
                        // A null response reaches no view method, and onCompleted still follows
                        // it.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().UserQuantumDetail(result.getData());
                            }
                        }
                    }
                });
    }
}
