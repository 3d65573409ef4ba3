/*
 * Adds to BaseView two string callbacks and one callback taking a UserBean.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IPersonView extends BaseView {
    void onLoad(String string);

    void onUpdateImg(String string);

    void personInfoDetail(UserBean userBean);

}
