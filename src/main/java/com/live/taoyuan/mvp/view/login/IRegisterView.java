/*
 * Adds to BaseView one callback taking a UserBean and one taking a string.
 */
package com.live.taoyuan.mvp.view.login;

import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IRegisterView extends BaseView {
    void onRegister(UserBean userBean);
    void onGetSMS(String string);
}
