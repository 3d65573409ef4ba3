/*
 * Loads pages of the find list for an IFindListView and tags each entry with the layout it needs
 * before the view sees it. The request runs on the io scheduler and replies on the main thread.
 * The more flag, captured as final by the observer, decides whether the page goes to onFindList or
 * to onMoreFindList. As with the other presenters, each callback checks that the view is still
 * attached.
 */
package com.live.taoyuan.mvp.presenter.find;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.FindBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.find.IFindListView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindPresenter extends BasePresenter<IFindListView> {
    public FindPresenter(App app) {
        super(app);
    }

    /**
     * Loads a page of the find list; the first page replaces the list, later pages are appended.
     * Each entry's layout type is set from its find_type: "video" or pictures.
     */
    public void onFindList(Map<String, String> params, final boolean more) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        getAppComponent().getAPIService().getFindList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<FindBean>>>() {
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
                    public void onNext(HttpResult<List<FindBean>> httpResult) {
                        if (httpResult != null) {
                            // Null data skips the tagging loop, but the null is still handed to
                            // the view below.
                            if (httpResult.getData() != null) {
                                for (FindBean find : httpResult.getData()) {
                                    // Putting the literal first avoids a NullPointerException when
                                    // find_type is null. Any value other than exactly "video",
                                    // null included, becomes IMG; for example "Video" is tagged
                                    // IMG.
                                    find.setItemType("video".equals(find.getFind_type()) ? FindBean.VIDEO : FindBean.IMG);
                                }
                            }
                            if (isViewAttached()) {
                                // The flag comes from the caller, so the page number in params and
                                // the value of more must agree.
                                if (more) {
                                    getView().onMoreFindList(httpResult.getData());
                                } else {
                                    getView().onFindList(httpResult.getData());
                                }
                            }
                        }
                    }
                });
    }
}
