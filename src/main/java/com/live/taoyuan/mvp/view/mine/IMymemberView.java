/*
 * Adds to BaseView one UserBean callback and two callbacks that each receive a list of UserBean.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IMymemberView extends BaseView {
    void onGetUser(UserBean userBean);
    void OnMemberList(List<UserBean> list);

    void OnMoreMemberList(List<UserBean> list);

}
