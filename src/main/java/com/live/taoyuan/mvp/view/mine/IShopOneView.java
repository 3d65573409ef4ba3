/*
 * Adds to BaseView one callback taking an HtmlBean and one taking a list of MerchantsBean.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IShopOneView extends BaseView {
    void getHtml(HtmlBean htmlBean);

    void UserMerchantsDetail(List<MerchantsBean> list);

}
