/*
 * Renders transfer history rows, choosing the text by whether the record is outgoing or incoming.
 */
package com.live.taoyuan.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MoneyBean;

import java.util.List;

public class ZhuanzhangJLAdapter extends BaseQuickAdapter<MoneyBean, BaseViewHolder> {
    public ZhuanzhangJLAdapter(List<MoneyBean> data) {
        super(R.layout.item_zhuanzhang_jl, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyBean item) {
        helper.setText(R.id.tv_time,item.getCreate_time());

        // Only the exact type "转账支出" counts as outgoing: it names the receiving account and
        // prefixes "-", so 50 reads "-50"; every other type is treated as incoming, naming the
        // sender account with "+". getType() must be non-null, since equals is called on it.
        if (item.getType().equals("转账支出")){
            helper.setText(R.id.tv_type,"转账-转给"+item.getRecept_member_account());
            helper.setText(R.id.tv_amount,"-"+item.getTransfer_money());
        }else {
            helper.setText(R.id.tv_type,"转账-来自"+item.getMember_account());
            helper.setText(R.id.tv_amount,"+"+item.getTransfer_money());
        }

    }
}
