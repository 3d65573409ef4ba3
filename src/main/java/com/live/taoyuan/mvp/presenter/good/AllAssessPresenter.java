/*
 * Serves the assessment list of one goods item to an IAllAssessView in two forms that send the
 * same AllAssessment request. They differ only in which view method gets the reply: onAllAssess
 * for the first load, onMoreAllAssess for the next page. The caller chooses the page through
 * params. Both methods follow the showProgress, io, main-thread, attached-view pattern used by the
 * other presenters.
 */
package com.live.taoyuan.mvp.presenter.good;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.AssessmentBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.good.IAllAssessView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllAssessPresenter extends BasePresenter<IAllAssessView> {
    public AllAssessPresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of a goods item's assessments.
     */
    public void onAllAssess(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The parameters, including any page value, pass through untouched; this presenter keeps
        // no paging state.
        getAppComponent().getAPIService().AllAssessment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<AssessmentBean>>>() {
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
                    public void onNext(HttpResult<List<AssessmentBean>> httpResult) {
                        // A null wrapper skips the callback, and a null list is passed on as is.
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                getView().onAllAssess(httpResult.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page with the same request.
     */
    public void onMoreAllAssess(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Same endpoint as onAllAssess; only the params the caller supplies separate one page from
        // the next.
        getAppComponent().getAPIService().AllAssessment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<AssessmentBean>>>() {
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
                    public void onNext(HttpResult<List<AssessmentBean>> httpResult) {
                        if (httpResult != null) {
                            if (isViewAttached()) {
                                // The view decides how to merge this page with the rows it already
                                // shows.
                                getView().onMoreAllAssess(httpResult.getData());
                            }
                        }
                    }
                });
    }
}
