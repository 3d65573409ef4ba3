/*
 * Binds rebate records to rows showing type, order number, time and a signed amount.
 */
package com.live.taoyuan.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.RebateBean;

import java.util.List;

public class QianbaoListAdapter extends BaseQuickAdapter<RebateBean, BaseViewHolder> {


    public QianbaoListAdapter(List<RebateBean> data) {
        super(R.layout.item_qianbao, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RebateBean item) {
        helper.setText(R.id.tv_type, item.getType());
        helper.setText(R.id.tv_order_num, "订单：" + item.getOrder_no());
        helper.setText(R.id.tv_time, "时间：" + item.getCreate_time());
        // An is_user value of "1" prefixes the amount with a minus sign and any other value with a
        // plus. For example, amount 5 with is_user "1" shows -5, and with "0" shows +5.
        if (item.getIs_user().equals("1")) {
            helper.setText(R.id.tv_amount, "-" + item.getAmount());
        } else {
            helper.setText(R.id.tv_amount, "+" + item.getAmount());
        }
    }
}
