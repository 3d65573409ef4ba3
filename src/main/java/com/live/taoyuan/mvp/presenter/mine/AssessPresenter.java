/*
 * Backs the order review screen: getUpload sends one image per call and getAssess submits the
 * review. Both run their request on the IO scheduler and observe on the main thread. They forward
 * progress, data, completion and errors to IAssessView only while it is attached, and no state is
 * kept between calls.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IAssessView;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AssessPresenter extends BasePresenter<IAssessView> {
    public AssessPresenter(App app) {
        super(app);
    }

    /**
     * Sends the review of an order.
     */
    public void getAssess(Map<String, String> params) {
        // Progress is shown only if a view is attached when the call starts.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The params map goes to the server as given; the presenter adds no order or member
        // fields.
        getAppComponent().getAPIService().AssessmentOrder(params)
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
                    public void onNext(HttpResult<String> result) {
                        // Null replies are dropped, so the view sees only the terminal callback in
                        // that case.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().onAssess(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Uploads one image; the view gets the stored path.
     */
    public void getUpload(RequestBody body) {
        // Upload requests neither cancel nor wait for each other; with two calls in flight, their
        // onLoad calls can arrive in either order.
        if (isViewAttached()) {
            getView().showProgress();
        }
        getAppComponent().getAPIService().upLoad(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            // Both requests in this class end in the same onCompleted or onError,
                            // so the view cannot tell from these calls alone which request
                            // finished.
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
                                getView().onLoad(result.getData());
                            }
                        }
                    }
                });
    }
}
