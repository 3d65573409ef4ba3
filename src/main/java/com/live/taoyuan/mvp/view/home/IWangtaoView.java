/*
 * Both callbacks carry List<GoodsClass>; the screen tells onClass results from onClassTwo results
 * only by which method fires.
 */
package com.live.taoyuan.mvp.view.home;

import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IWangtaoView extends BaseView{
    void onClass(List<GoodsClass> classList);
    void onClassTwo(List<GoodsClass> classList);

}
