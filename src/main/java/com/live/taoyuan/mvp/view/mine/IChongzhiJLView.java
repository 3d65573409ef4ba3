/*
 * Adds to BaseView two callbacks, each receiving a list of RechargeBean entries through its own
 * method.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.RechargeBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IChongzhiJLView extends BaseView {
    void onCHongzhiJl(List<RechargeBean> list);

    void onMoreCHongzhiJl(List<RechargeBean> list);
}
