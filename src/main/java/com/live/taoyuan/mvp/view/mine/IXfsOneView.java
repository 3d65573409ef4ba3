/*
 * Adds to BaseView one callback taking an HtmlBean and one taking a QuantumBean.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.bean.QuantumBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IXfsOneView extends BaseView {
    void getHtml(HtmlBean htmlBean);

    void UserXfsDetail(QuantumBean quantumBean);

}
