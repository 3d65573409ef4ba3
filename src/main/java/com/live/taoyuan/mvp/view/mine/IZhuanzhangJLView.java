/*
 * Adds to BaseView two callbacks, each receiving a list of MoneyBean entries through its own
 * method.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.MoneyBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IZhuanzhangJLView extends BaseView {
    void onZhuanzhangJl(List<MoneyBean> list);

    void onMoreZhuanzhangJl(List<MoneyBean> list);
}
