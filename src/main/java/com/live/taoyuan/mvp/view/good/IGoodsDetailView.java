/*
 * Goods detail screen callbacks: one GoodsBean, an AssessmentBean list, and String results from
 * onCollect and onAddShopCar, which share a type but arrive through separate methods.
 */
package com.live.taoyuan.mvp.view.good;

import com.live.taoyuan.bean.AssessmentBean;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IGoodsDetailView extends BaseView {
    void onGoodsDetail(GoodsBean goodsBean);

    void onAllAssess(List<AssessmentBean> assessmentBeans);

    void onCollect(String string);
    void onAddShopCar(String string);
}
