/*
 * Adds to BaseView four list callbacks: two receive RebateBean lists and two receive OrderBean
 * lists.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.RebateBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IQianbaoListView extends BaseView {
    void onRebateList(List<RebateBean> list);
    /**
     * Takes OrderBean entries, not RebateBean, unlike onRebateList above it.
     */
    void onUseRebateList(List<OrderBean> list);
    void onMoreRebateList(List<RebateBean> list);
    void onUseMoreRebateList(List<OrderBean> list);
}
