/*
 * Screen callback that receives a single String, in addition to the BaseView contract.
 */
package com.live.taoyuan.mvp.view;

import com.live.taoyuan.mvp.base.BaseView;

public interface IWebView extends BaseView {
    void show(String string);
}
