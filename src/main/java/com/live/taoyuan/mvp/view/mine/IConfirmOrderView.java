/*
 * Adds to BaseView one callback receiving an AddressBean and two callbacks receiving an OrderBean,
 * each through its own method.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.AddressBean;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IConfirmOrderView extends BaseView {
    void DefaultAddress(AddressBean addressBean);
    void getOrderPrice(OrderBean orderBean);

    void ConfirmOrder(OrderBean orderBean);
}
