/*
 * Binds an ILiveServiceView to the app component through BasePresenter and sends no requests of
 * its own.
 */
package com.live.taoyuan.mvp.presenter.home;

import com.live.taoyuan.App;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.home.ILiveServiceView;

public class LifeServicePresenter extends BasePresenter<ILiveServiceView> {
    public LifeServicePresenter(App app) {
        super(app);
    }
}
