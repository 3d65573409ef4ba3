/*
 * Adds to BaseView one callback taking a UserBean and two callbacks taking strings.
 */
package com.live.taoyuan.mvp.view.login;

import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface ILoginView extends BaseView {
    void onGetUser(UserBean userBean);

    void onForgetpwd(String string);

    void onGetSMS(String string);
}
