/*
 * Adds to BaseView callbacks taking a MerchantsBean and a UserBean, and two callbacks taking
 * string results.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseView;

public interface ISaoPayView extends BaseView {
    void onMerchantsDetail(MerchantsBean merchantsBean);

    void onGetUser(UserBean userBean);

    void onYuePay(String string);

    void onPPay(String string);

}
