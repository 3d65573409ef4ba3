/*
 * Two callbacks of the same List<MerchantsBean> shape; only the method that fires tells
 * onMerchantsList results from onMoreMerchantsList results.
 */
package com.live.taoyuan.mvp.view.home;

import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface ISearchMerchantsView extends BaseView {
    void onMerchantsList(List<MerchantsBean> merchantsBeans);
    void onMoreMerchantsList(List<MerchantsBean> merchantsBeans);
}
