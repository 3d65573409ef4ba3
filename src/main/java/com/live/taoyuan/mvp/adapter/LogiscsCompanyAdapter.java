/*
 * Shows each LogisticsCompany as an item_button row labelled with the company name, reusing the
 * same layout as the class picker.
 */
package com.live.taoyuan.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.LogisticsCompany;

import java.util.List;

public class LogiscsCompanyAdapter extends BaseQuickAdapter<LogisticsCompany, BaseViewHolder> {

    public LogiscsCompanyAdapter(List<LogisticsCompany> data) {
        super(R.layout.item_button, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsCompany item) {
        // The company name is written into the shared tv_class_name view of item_button.
        helper.setText(R.id.tv_class_name, item.getLogistics_name());


    }
}
