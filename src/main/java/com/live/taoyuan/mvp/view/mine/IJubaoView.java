/*
 * Adds to BaseView two callbacks, each taking one string result.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.mvp.base.BaseView;

public interface IJubaoView extends BaseView {
    void onLoad(String string);

    void JubaoMerchants(String string);

}
