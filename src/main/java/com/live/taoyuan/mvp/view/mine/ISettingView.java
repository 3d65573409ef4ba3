/*
 * Adds to BaseView one callback receiving the total cache size as a string.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.mvp.base.BaseView;

public interface ISettingView extends BaseView {
    void showTotalCacheSize(String string);
}
