/*
 * Renders withdrawal record rows: type, time and amount are copied straight from the bean, and the
 * apply state code is mapped to a Chinese status label.
 */
package com.live.taoyuan.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.RechargeBean;

import java.util.List;

public class TixianJLAdapter extends BaseQuickAdapter<RechargeBean, BaseViewHolder> {
    public TixianJLAdapter(List<RechargeBean> data) {
        super(R.layout.item_tixian_jl, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeBean item) {
        helper.setText(R.id.tv_type,item.getType_show());
        helper.setText(R.id.tv_time,item.getCreate_time());
        helper.setText(R.id.tv_amount,item.getMoney());

        String state=item.getApply_state();

        // Comparing against the literal first keeps a null state from throwing; a state outside
        // the three known codes leaves tv_state as it was last set.
        if ("wait_review".equals(state)){
            helper.setText(R.id.tv_state,"提现审核中");
        }else if ("refuse".equals(state)){
            helper.setText(R.id.tv_state,"拒绝提现");
        }else if ("accept".equals(state)){
            helper.setText(R.id.tv_state,"同意提现");
        }
    }
}
