/*
 * Adds to BaseView callbacks taking an HtmlBean, a HomeButton list and a GoodsClass list, each
 * delivered through its own method.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.bean.HomeButton;
import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IShopTwoView extends BaseView {
    void getHtml(HtmlBean htmlBean);

    void homeButtonList(List<HomeButton> list);

    void lifeClass(List<GoodsClass> list);

}
