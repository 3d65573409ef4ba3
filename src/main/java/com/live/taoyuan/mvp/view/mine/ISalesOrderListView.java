/*
 * Adds to BaseView two callbacks taking RefundBean lists and one taking a string result.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.RefundBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface ISalesOrderListView extends BaseView {
    /**
     * Receives RefundBean entries, not OrderBean.
     */
    void OrderList(List<RefundBean> list);

    void CancelOrder(String string);
    void MoreOrderList(List<RefundBean> list);

}
