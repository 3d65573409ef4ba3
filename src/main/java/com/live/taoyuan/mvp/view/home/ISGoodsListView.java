/*
 * Single callback that delivers a List<Hotwords> to the screen through onHotwordsList.
 */
package com.live.taoyuan.mvp.view.home;

import com.live.taoyuan.bean.Hotwords;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface ISGoodsListView extends BaseView{
    void onHotwordsList(List<Hotwords> hotwordsList);
}
