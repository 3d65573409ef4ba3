/*
 * Serves the message list screen: loading a first page, loading further pages, and deleting one
 * message. The two list methods hit the same MemberMsgsList endpoint and differ only in the view
 * callback, onMessageList for the first page and MoreMessageList for later ones, so paging lives
 * in the caller's params. All three calls run on the IO scheduler, report on the main thread, and
 * check that the view is still attached before each callback. Deletion hands back the server's
 * string and does not reload the list.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.MessageBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IMessageListView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagePresenter extends BasePresenter<IMessageListView> {
    public MessagePresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of messages.
     */
    public void getMessageList(Map<String, String> params) {
        // Progress starts only if a view is attached when the call is made.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The page and member fields come from params; this method and getMoreMessageList send the
        // same request shape.
        getAppComponent().getAPIService().MemberMsgsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<MessageBean>>>() {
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
                    public void onNext(HttpResult<List<MessageBean>> result) {
                        // Null replies are ignored, leaving only onCompleted.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().onMessageList(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page of messages so the view can append it.
     */
    public void getMoreMessageList(Map<String, String> params) {
        // Load-more also shows progress, the same as a first load.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The presenter does not track which pages were loaded, so repeating a page value returns
        // the same messages again.
        getAppComponent().getAPIService().MemberMsgsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<MessageBean>>>() {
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
                    public void onNext(HttpResult<List<MessageBean>> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // The new page goes to MoreMessageList without being merged here
                                // with earlier pages.
                                getView().MoreMessageList(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Deletes one message.
     */
    public void getDelMessage(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Deletion is independent of the list calls; if a list call is in flight, their callbacks
        // can interleave and share onCompleted.
        getAppComponent().getAPIService().DelMessage(params)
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
                        if (result != null) {
                            if (isViewAttached()) {
                                // The view gets the server's string; refreshing or removing the
                                // row is left to it.
                                getView().DelMessage(result.getData());
                            }
                        }
                    }
                });
    }
}
