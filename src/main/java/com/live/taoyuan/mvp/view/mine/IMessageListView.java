/*
 * Adds to BaseView two callbacks taking MessageBean lists and one taking the string result of a
 * delete.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.MessageBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IMessageListView extends BaseView {
    void onMessageList(List<MessageBean> list);

    void DelMessage(String string);
    void MoreMessageList(List<MessageBean> list);

}
