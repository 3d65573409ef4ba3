package com.live.taoyuan.mvp.view.neary;

import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

/**
 * Merchants a member can join, and the result of joining one.
 */
public interface IaddVipView extends BaseView {
    void onNearyList(List<MerchantsBean> merchantsBeans);

    /**
     * Gets the data string of the join answer, which may be null.
     */
    void onAddVip(String string);
}
