/*
 * Shows orders as spending entries in the same row layout as the rebate list: a fixed purchase
 * label, order number, creation time, and the order_express_price amount, always prefixed with a
 * minus sign.
 */
package com.live.taoyuan.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderBean;

import java.util.List;

public class QianbaoListUseAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {


    public QianbaoListUseAdapter(List<OrderBean> data) {
        super(R.layout.item_qianbao, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        helper.setText(R.id.tv_type, "购买商品");
        helper.setText(R.id.tv_order_num, "订单：" + item.getOrder_no());
        helper.setText(R.id.tv_time, "时间：" + item.getCreate_time());
        helper.setText(R.id.tv_amount, "-" + item.getOrder_express_price());
    }
}
