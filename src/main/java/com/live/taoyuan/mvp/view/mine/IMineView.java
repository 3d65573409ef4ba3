/*
 * Adds to BaseView one callback taking a UserBean and two taking an OrderCount, declared as
 * separate methods.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.OrderCount;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IMineView extends BaseView {
    void onGetUser(UserBean userBean);
    void onOrderCount(OrderCount orderCount);
    void onOrderCountline(OrderCount orderCount);
}
