/*
 * Merchant detail screen callbacks: the MerchantsBean itself, two goods-list callbacks of the same
 * shape, an OrderBean from ConfirmOrder and a String from onCollect.
 */
package com.live.taoyuan.mvp.view.home;

import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IHotelDetailListView extends BaseView {
    void onMerchantsDetail(MerchantsBean merchantsBean);

    void onGoodsList(List<GoodsBean> goodsBeans);

    void onMoreGoodsList(List<GoodsBean> goodsBeans);

    void ConfirmOrder(OrderBean orderBean);

    void onCollect(String string);

}
