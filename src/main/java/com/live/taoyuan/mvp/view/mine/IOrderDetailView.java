/*
 * Adds to BaseView one callback taking an OrderBean and three callbacks taking string results of
 * order actions.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IOrderDetailView extends BaseView {
    void OrderDetail(OrderBean orderBean);

    void CancelOrder(String string);

    void DelOrder(String string);

    void ReceiveOrder(String string);

}
