/*
 * Binds ShopCarBean rows of a cart and turns taps into callbacks instead of changing the data
 * itself. Check-box state lives in the Set of shop_car_id values passed in and shared with the
 * caller; CartShopAdapter passes its own set. Checking a row adds or removes its id and then calls
 * onCheck. The quantity buttons only report the wanted quantity through onNumChange. The row
 * changes only when the caller updates the bean and the list is rebound.
 */
package com.live.taoyuan.mvp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.ShopCarBean;

import java.util.List;
import java.util.Set;

/**
 * A cart goods row: check box, picture, name, specification, price and quantity. Rows of goods no
 * longer on sale (invalid) show neither check box nor quantity buttons.
 */
public class CartGoodAdapter extends BaseQuickAdapter<ShopCarBean, BaseViewHolder> {

    /**
     * Told when a check box changes and when a quantity button asks for a new quantity.
     */
    public interface OnCartChangeListener {
        void onCheck();

        void onNumChange(ShopCarBean shopCarBean, int num);
    }

    /**
     * When true, every row shows the invalid price text and gets no listeners, so selected and
     * listener are never touched.
     */
    private final boolean invalid;
    /**
     * The check boxes change this set in place. The caller owns it and sees each change.
     */
    private final Set<String> selected;
    private final OnCartChangeListener listener;

    public CartGoodAdapter(List<ShopCarBean> data, boolean invalid, Set<String> selected, OnCartChangeListener listener) {
        super(R.layout.item_cart_good, data);
        this.invalid = invalid;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopCarBean item) {
        Glide.with(mContext)
                .load("http://img.shop.example/" + item.getGoods_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.img_good));
        helper.setText(R.id.tv_good_name, item.getGoods_name());
        helper.setText(R.id.tv_spec, item.getSpecification_names() == null ? "" : item.getSpecification_names());
        helper.setText(R.id.tv_price, invalid ? "失效" : "¥" + item.getSpecification_price());
        helper.setText(R.id.tv_num, item.getGoods_num());
        int visibility = invalid ? View.GONE : View.VISIBLE;
        helper.getView(R.id.cb_good).setVisibility(visibility);
        helper.getView(R.id.layout_num).setVisibility(visibility);
        // Invalid rows return here, before goods_num is parsed, so their quantity text never has
        // to be numeric.
        if (invalid) {
            return;
        }
        final CheckBox cbGood = helper.getView(R.id.cb_good);
        // The checked state is rebuilt from the shared set on each bind, so a recycled row shows
        // its own item's state.
        cbGood.setChecked(selected.contains(item.getShop_car_id()));
        cbGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbGood.isChecked()) {
                    selected.add(item.getShop_car_id());
                } else {
                    selected.remove(item.getShop_car_id());
                }
                listener.onCheck();
            }
        });
        // The quantity is parsed once, at bind time, and each click sends this captured value plus
        // or minus one. For example, goods_num "3" sends 4 on every + tap until the row is
        // rebound. A non-numeric goods_num throws NumberFormatException here.
        final int num = Integer.parseInt(item.getGoods_num());
        helper.getView(R.id.tv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button never asks for less than 1: at quantity 1 a tap does nothing.
                if (num > 1) {
                    listener.onNumChange(item, num - 1);
                }
            }
        });
        helper.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNumChange(item, num + 1);
            }
        });
    }
}
