/*
 * Adds to BaseView two callbacks, each receiving a single string.
 */
package com.live.taoyuan.mvp.view.login;

import com.live.taoyuan.mvp.base.BaseView;

public interface IPayPwdView extends BaseView {
    void onForgetpwd(String string);

    void onGetSMS(String string);
}
