/*
 * Callbacks for a merchant detail screen that also receives goods lists, goods classes, order
 * data, a collect result and payment results.
 */
package com.live.taoyuan.mvp.view.home;

import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IFoodDetailListView extends BaseView {
    void onMerchantsDetail(MerchantsBean merchantsBean);

    void onGoodsList(List<GoodsBean> goodsBeans);

    void onMoreGoodsList(List<GoodsBean> goodsBeans);

    /**
     * ConfirmOrder and getOrderPrice both carry an OrderBean, so the screen can tell the two
     * results apart only by which callback fires.
     */
    void ConfirmOrder(OrderBean orderBean);
    void getOrderPrice(OrderBean orderBean);

    void onClass(List<GoodsClass> classList);

    void onCollect(String string);

    /**
     * BalancePay and PayOrder each return only a String, so any detail beyond that string is not
     * passed to the screen.
     */
    void BalancePay(String string);
    void PayOrder(String string);

}
