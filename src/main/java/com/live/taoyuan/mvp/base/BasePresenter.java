package com.live.taoyuan.mvp.base;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.live.taoyuan.App;
import com.live.taoyuan.di.component.AppComponent;

/**
 * Presenter 的基类: the view is attached and detached by the fragment, the API comes from the
 * App's component.
 */
public class BasePresenter<V extends BaseView> extends MvpBasePresenter<V> {

    /**
     * The component is read from the App on each call rather than kept here.
     */
    private final App app;

    public BasePresenter(App app) {
        this.app = app;
    }

    public AppComponent getAppComponent() {
        return app.getAppComponent();
    }
}
