/*
 * Two callbacks of the same List<FindBean> shape, kept separate so the screen can tell onFindList
 * results from onMoreFindList results.
 */
package com.live.taoyuan.mvp.view.find;

import com.live.taoyuan.bean.FindBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IFindListView  extends BaseView{
    void onFindList(List<FindBean> findBeans);
    void onMoreFindList(List<FindBean> findBeans);
}
