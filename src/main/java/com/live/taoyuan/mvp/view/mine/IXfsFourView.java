/*
 * Adds to BaseView a single callback that receives a QuantumBean.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.QuantumBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IXfsFourView extends BaseView {
    void UserQuantumDetail(QuantumBean quantumBean);
}
