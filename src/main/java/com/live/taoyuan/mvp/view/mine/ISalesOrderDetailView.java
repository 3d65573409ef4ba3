/*
 * Adds to BaseView one callback taking a RefundBean and one taking a string.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.RefundBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface ISalesOrderDetailView extends BaseView {
    void SalesOrderDetail(RefundBean refundBean);

    void CancelOrder(String string);

}
