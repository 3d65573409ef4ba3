/*
 * Same two List<MerchantsBean> callbacks as IHotelListView; the screen tells onHotelList from
 * onMoreHotelList only by which method fires.
 */
package com.live.taoyuan.mvp.view.home;

import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface ILifeserviceListView  extends BaseView{
    void onHotelList(List<MerchantsBean> merchantsBeans);
    void onMoreHotelList(List<MerchantsBean> merchantsBeans);
}
