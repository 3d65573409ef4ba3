package com.live.taoyuan.mvp.view.neary;

import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

/**
 * Nearby merchants list; the first page replaces the list, the more call appends.
 */
public interface NearyListView extends BaseView {
    void onNearyList(List<MerchantsBean> merchantsBeans);

    /**
     * Gets only the newly loaded page, for the view to append to its list.
     */
    void onMoreNearylList(List<MerchantsBean> merchantsBeans);
}
