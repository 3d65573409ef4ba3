/*
 * Adds to BaseView a single callback that receives a UserBean.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IMyAccountView extends BaseView {
    void onGetUser(UserBean userBean);

}
