/*
 * Adds to BaseView two callbacks, each receiving a single string result.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.mvp.base.BaseView;

public interface IAssessView extends BaseView {
    void onAssess(String string);
    void onLoad(String string);

}
