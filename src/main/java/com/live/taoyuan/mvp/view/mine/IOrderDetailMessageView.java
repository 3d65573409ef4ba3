/*
 * Adds to BaseView a single callback that receives an OrderBean.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IOrderDetailMessageView extends BaseView {
    void OrderDetail(OrderBean orderBean);
}
