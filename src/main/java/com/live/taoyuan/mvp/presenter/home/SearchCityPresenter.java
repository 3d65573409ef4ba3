package com.live.taoyuan.mvp.presenter.home;

import com.live.taoyuan.App;
import com.live.taoyuan.mvp.base.BasePresenter;
import com.live.taoyuan.mvp.view.home.ISeachCityView;

/**
 * The city screen asks the server nothing; the presenter only carries the view.
 */
public class SearchCityPresenter extends BasePresenter<ISeachCityView> {
    /**
     * Only passes the app to the base presenter; no state is kept here.
     */
    public SearchCityPresenter(App app) {
        super(app);
    }
}
