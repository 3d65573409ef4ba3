/*
 * Both callbacks carry List<GoodsClass>, so the screen tells onGoodsClass results from onClassTwo
 * results only by which method fires.
 */
package com.live.taoyuan.mvp.view.good;

import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IChooseClassView extends BaseView {
    void onGoodsClass(List<GoodsClass> goodsClasses);
    void onClassTwo(List<GoodsClass> goodsClasses);
}
