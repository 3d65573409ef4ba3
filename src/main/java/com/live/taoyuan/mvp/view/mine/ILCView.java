/*
 * Adds to BaseView one callback taking a LogisticsCompany list and one taking a string.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.LogisticsCompany;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface ILCView extends BaseView {
    void onLCompany(List<LogisticsCompany> list);

    void onWriteLC(String string);

}
