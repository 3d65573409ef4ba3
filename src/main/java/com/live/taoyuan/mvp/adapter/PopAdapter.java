/*
 * Binds each goods class to a single-text row showing its class name; it holds no state and
 * registers no click targets.
 */
package com.live.taoyuan.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsClass;

import java.util.List;

public class PopAdapter extends BaseQuickAdapter<GoodsClass, BaseViewHolder> {


    public PopAdapter(List<GoodsClass> data) {
        super(R.layout.item_techan_pop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClass item) {
        helper.setText(R.id.tv_class_name, item.getClass_name());
    }
}
