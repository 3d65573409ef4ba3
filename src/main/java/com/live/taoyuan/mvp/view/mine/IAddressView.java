/*
 * Adds to BaseView callbacks for address lists and address edits: lists arrive as AddressBean
 * lists, and each edit result arrives as a string.
 */
package com.live.taoyuan.mvp.view.mine;

import com.live.taoyuan.bean.AddressBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface IAddressView extends BaseView {
    void AddressList(List<AddressBean> list);
    void AddAddress(String string);
    void UpdateAddress(String string);
    void SetDefaultAddress(String string);
    void DelAddress(String string);
    void MoreAddressList(List<AddressBean> list);

}
