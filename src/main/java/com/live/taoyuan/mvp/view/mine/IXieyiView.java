/*
 * Adds to BaseView a single callback that receives an HtmlBean.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IXieyiView extends BaseView {
    void getHtml(HtmlBean htmlBean);

}
