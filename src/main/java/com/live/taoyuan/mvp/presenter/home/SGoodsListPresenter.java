/*
 * Fetches the hot search word list through the getHotWordsList API call and hands it to the
 * attached ISGoodsListView. Progress is shown first, the call runs on the IO scheduler, and each
 * callback runs on the main thread, guarded by isViewAttached.
 */
package com.live.taoyuan.mvp.presenter.home;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.Hotwords;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.home.ISGoodsListView;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SGoodsListPresenter extends BasePresenter<ISGoodsListView> {
    public SGoodsListPresenter(App app) {
        super(app);
    }

    /**
     * Loads the hot search words.
     */
    public void onHotwordsList() {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The call takes no parameters, so each call asks for the same list.
        getAppComponent().getAPIService().getHotWordsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<Hotwords>>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            // After showProgress the view receives at most one of onCompleted or
                            // onError, as the Rx contract allows only one terminal event.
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
                    public void onNext(HttpResult<List<Hotwords>> httpResult) {
                        // Only a null wrapper is dropped; a null or empty word list still reaches
                        // onHotwordsList.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onHotwordsList(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
