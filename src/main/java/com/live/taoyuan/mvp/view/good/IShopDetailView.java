/*
 * Shop detail screen callbacks: one MerchantsBean through onShopDetail and a String result through
 * onCollect.
 */
package com.live.taoyuan.mvp.view.good;

import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IShopDetailView extends BaseView {
    void onShopDetail(MerchantsBean merchantsBean);

    void onCollect(String string);

}
