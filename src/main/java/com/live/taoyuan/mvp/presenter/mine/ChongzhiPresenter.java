/*
 * Requests a wallet top-up charge: getChongzhi sends the params map on the IO scheduler and hands
 * the server's string reply to IChongzhiView on the main thread. Progress, completion and error
 * callbacks fire only while the view is attached.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IChongzhiView;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Feeds the wallet top-up screen.
 */
public class ChongzhiPresenter extends BasePresenter<IChongzhiView> {
    public ChongzhiPresenter(App app) {
        super(app);
    }

    /**
     * Asks for a top-up charge; the answer is handed to the payment screen.
     */
    public void getChongzhi(Map<String, String> params) {
        // No progress appears if the view is already detached, but the charge request is still
        // sent.
        if (isViewAttached()) {
            getView().showProgress();
        }
        getAppComponent().getAPIService().getChongzhi(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            // Either this or onError ends the request, never both.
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
                    public void onNext(HttpResult<String> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // The string reply is passed unparsed; what the view does with it
                                // is up to the view.
                                getView().onCHongzhi(result.getData());
                            }
                        }
                    }
                });
    }
}
