/*
 * Adds to BaseView one callback that receives a single string result.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.mvp.base.BaseView;

public interface IChongzhiView extends BaseView {
    void onCHongzhi(String string);
}
