/*
 * Adds to BaseView one callback taking a UserBean and one taking a string.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface INewpayView extends BaseView {
    void QianbaoInfo(UserBean userBean);

    void PayOrder(String string);

}
