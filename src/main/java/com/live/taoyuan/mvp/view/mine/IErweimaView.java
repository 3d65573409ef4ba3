/*
 * Adds to BaseView one callback receiving a MerchantsBean and one receiving a string.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IErweimaView extends BaseView {
    void onGetMerchants(MerchantsBean merchantsBean);

    void onGetErweima(String string);
}
