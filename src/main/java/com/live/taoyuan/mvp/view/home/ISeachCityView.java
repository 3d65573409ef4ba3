/*
 * Declares nothing of its own, so implementers need only the BaseView contract.
 */
package com.live.taoyuan.mvp.view.home;

import com.live.taoyuan.mvp.base.BaseView;

public interface ISeachCityView extends BaseView {

}
