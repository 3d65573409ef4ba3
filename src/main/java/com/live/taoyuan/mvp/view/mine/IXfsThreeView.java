/*
 * Adds to BaseView three string callbacks and two merchant callbacks: one takes a single
 * MerchantsBean and one takes a list.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IXfsThreeView extends BaseView {
    void onLoad(String string);

    void applyXfs(String string);

    void MerchantsDetail(MerchantsBean merchantsBean);

    void applyMerchants(String string);

    void UserMerchantsDetail(List<MerchantsBean> list);

}
