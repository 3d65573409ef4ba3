/*
 * Renders the order-confirmation list grouped by shop. Each row shows the shop name and a vertical
 * nested list of that shop's cart entries, drawn by ConfirmOrderGoodAdapter.
 */
package com.live.taoyuan.mvp.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.CartBean;

import java.util.List;

public class ConfirmOrderAdapter extends BaseQuickAdapter<CartBean,BaseViewHolder> {
    public ConfirmOrderAdapter(List<CartBean> data) {
        super(R.layout.item_confirm_shop,data);
    }
    @Override
    protected void convert(final BaseViewHolder helper, CartBean item){
        helper.setText(R.id.tv_shop_name,item.getMerchantsBean().getMerchants_name());
        RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        // A new layout manager and child adapter on every bind make a recycled row show the new
        // shop's goods and not the previous shop's.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ConfirmOrderGoodAdapter goodAdapter = new ConfirmOrderGoodAdapter(item.getShopCarBeans());
        mRecyclerView.setAdapter(goodAdapter);
    }
}
