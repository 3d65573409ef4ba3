/*
 * Adds to BaseView one callback receiving a list of RefundsReasons and two callbacks receiving
 * string results.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.RefundsReasons;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IApplyRefundView extends BaseView {
    void RefundsReasonsList(List<RefundsReasons> list);

    void onLoad(String string);

    void ApplyRefund(String string);

}
