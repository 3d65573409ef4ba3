/*
 * Screen callback that receives a single HtmlBean, in addition to the BaseView contract.
 */
package com.live.taoyuan.mvp.view;

import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface IWebNewView extends BaseView {
    void getHtml(HtmlBean data);
}
