/*
 * Shows each GoodsClass as a single button-style item_button row labelled with its class name.
 */
package com.live.taoyuan.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsClass;

import java.util.List;

public class LifeClassDialogAdapter extends BaseQuickAdapter<GoodsClass, BaseViewHolder> {

    public LifeClassDialogAdapter(List<GoodsClass> data) {
        super(R.layout.item_button, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClass item) {
        // Only the label is bound; any selection handling belongs to whoever sets the adapter's
        // click listeners.
        helper.setText(R.id.tv_class_name, item.getClass_name());


    }
}
