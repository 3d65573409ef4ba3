/*
 * Binds each GoodsClass to an item_food_class_first row that shows only its class_name. The
 * adapter adds no click handling of its own.
 */
package com.live.taoyuan.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsClass;

import java.util.List;

/**
 * Left-hand column of goods class names.
 */
public class FoodClassFirstAdapter extends BaseQuickAdapter<GoodsClass, BaseViewHolder> {

    public FoodClassFirstAdapter(List<GoodsClass> data) {
        super(R.layout.item_food_class_first, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClass item) {
        helper.setText(R.id.tv_class_name, item.getClass_name());
    }
}
