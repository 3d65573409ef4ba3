/*
 * Single callback that delivers one MerchantsBean to the screen through onMerchantsDetail.
 */
package com.live.taoyuan.mvp.view.home;

import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IHotelSynView extends BaseView {
    void onMerchantsDetail(MerchantsBean merchantsBean);
}
