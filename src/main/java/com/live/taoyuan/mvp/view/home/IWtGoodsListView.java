/*
 * Two callbacks of the same List<GoodsBean> shape; only the method that fires tells onGoodsList
 * results from onMoreGoodsList results.
 */
package com.live.taoyuan.mvp.view.home;

import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IWtGoodsListView extends BaseView{
    void onGoodsList(List<GoodsBean> goodsBeans);
    void onMoreGoodsList(List<GoodsBean> goodsBeans);
}
