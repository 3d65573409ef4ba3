/*
 * Adds to BaseView one callback receiving a single MerchantsBean rather than a list.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IZizhiView extends BaseView {
    void UserMerchantsDetail(MerchantsBean merchantsBean);

}
