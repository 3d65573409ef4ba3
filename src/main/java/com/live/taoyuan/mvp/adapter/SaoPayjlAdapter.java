/*
 * Lists scan-to-pay records; each row shows the paid merchant's name after a fixed prefix, the
 * creation time, and the order's actual price as a negative amount.
 */
package com.live.taoyuan.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderBean;

import java.util.List;

public class SaoPayjlAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {


    public SaoPayjlAdapter(List<OrderBean> data) {
        super(R.layout.item_saopay_jl, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        helper.setText(R.id.tv_order_num, "扫码付款给-" + item.getMerchants_name());
        helper.setText(R.id.tv_time, "时间：" + item.getCreate_time());
        helper.setText(R.id.tv_amount, "-" + item.getOrder_actual_price());
    }
}
