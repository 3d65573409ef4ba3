/*
 * Cart screen callbacks: onAddShopCar, DelCart and UpdateCart each report back only a String,
 * while CartList, onInvalidGood and TuijianGoodList deliver typed lists.
 */
package com.live.taoyuan.mvp.view.cart;

import com.live.taoyuan.bean.CartBean;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.ShopCarBean;
import com.live.taoyuan.mvp.base.BaseView;

import java.util.List;

public interface ICartView extends BaseView {
    void onAddShopCar(String string);

    void CartList(List<CartBean> cartBeans);
    void DelCart(String string);
    void UpdateCart(String string);
    void onInvalidGood(List<ShopCarBean> shopCarBeans);
    void TuijianGoodList(List<GoodsBean> goodsBeans);
}
