/*
 * Single callback that delivers a List<GoodsClass> to the screen through onClass.
 */
package com.live.taoyuan.mvp.view.home;

import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface ILiveServiceView extends BaseView{
    void onClass(List<GoodsClass> classList);

}
