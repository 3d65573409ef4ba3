/*
 * Drives the address book screen: six methods each wrap one address API call, showing progress,
 * running the request on the IO scheduler and passing the unwrapped payload to a distinct view
 * callback on the main thread. Listing and paging share the AddressList request and differ only in
 * the callback, so the caller's parameter map alone decides which page is fetched. The four write
 * operations return a String payload, and nothing here reloads the list after a write. No state is
 * kept between calls, and overlapping calls are not serialized.
 */
package com.live.taoyuan.mvp.presenter.mine;

import com.live.taoyuan.App;
import com.live.taoyuan.bean.AddressBean;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.mine.IAddressView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The presenter keeps only the application reference passed to the base presenter, and every
 * method reaches the API through getAppComponent.
 */
public class MyAddressPresenter extends BasePresenter<IAddressView> {
    public MyAddressPresenter(App app) {
        super(app);
    }

    /**
     * Loads the first page of the member's addresses.
     */
    public void getAddressList(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The paging keys live in params, and this method neither adds nor checks them.
        getAppComponent().getAPIService().AddressList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<AddressBean>>>() {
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
                    public void onNext(HttpResult<List<AddressBean>> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // getData is forwarded without a null or empty check, so the view
                                // must handle both cases.
                                getView().AddressList(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads a further page of addresses so the view can append it.
     */
    public void getMoreAddressList(Map<String, String> params) {
        // This shows the same progress indicator as the first load. With both loads in flight, the
        // view receives two onCompleted calls, one per request.
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The request is identical to getAddressList's, and only the callback at the end differs.
        // A caller that wants another page must put different paging values in params.
        getAppComponent().getAPIService().AddressList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<AddressBean>>>() {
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
                    public void onNext(HttpResult<List<AddressBean>> result) {
                        if (result != null) {
                            if (isViewAttached()) {
                                // Routing to MoreAddressList rather than AddressList is the only
                                // thing that separates this path from the first load.
                                getView().MoreAddressList(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Saves a new address.
     */
    public void getAddAddress(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // AddAddress, UpdateAddress, SetDefaultAddress and DelAddress all yield a String payload,
        // and what that string holds is left to the server and the view.
        getAppComponent().getAPIService().AddAddress(params)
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
                        // If the envelope is null, the view gets no AddAddress call, only
                        // onCompleted.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().AddAddress(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Saves the changes to an existing address.
     */
    public void getUpdateAddress(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The address to change is named only through params, which reach the server unchanged.
        getAppComponent().getAPIService().UpdateAddress(params)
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
                                getView().UpdateAddress(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Makes one address the default.
     */
    public void getSetDefaultAddress(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // The server decides whether making one address the default clears the flag on the others;
        // this method only sends the request and reports its payload.
        getAppComponent().getAPIService().SetDefaultAddress(params)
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
                                getView().SetDefaultAddress(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Deletes one address.
     */
    public void getDelAddress(Map<String, String> params) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // This presenter keeps no list, so removing the entry from the screen is left to the
        // view's DelAddress callback.
        getAppComponent().getAPIService().DelAddress(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted();
                        }
                    }

                    // An HTTP or parse failure comes through onError instead of DelAddress, and no
                    // retry is attempted.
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
                                getView().DelAddress(result.getData());
                            }
                        }
                    }
                });
    }
}
