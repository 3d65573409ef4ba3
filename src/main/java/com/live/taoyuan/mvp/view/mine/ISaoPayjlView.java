/*
 * Adds to BaseView two callbacks that each receive a list of OrderBean.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface ISaoPayjlView extends BaseView {
    void onSaoPayList(List<OrderBean> list);
    void onMoreSaopayList(List<OrderBean> list);

}
