/*
 * Adds to BaseView two callbacks taking OrderBean lists and three taking the string results of
 * cancel, delete and receive actions.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IOrderListView extends BaseView {
    void OrderList(List<OrderBean> list);

    void CancelOrder(String string);
    void DelOrder(String string);

    void ReceiveOrder(String string);
    void MoreOrderList(List<OrderBean> list);

}
