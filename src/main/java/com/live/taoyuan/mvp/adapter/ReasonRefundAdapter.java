/*
 * Lists refund reasons, each with a checkbox that mirrors the reason's selected flag. Taps are
 * handed to the owning dialog fragment through checkPosition, and that fragment decides what
 * becomes selected.
 */
package com.live.taoyuan.mvp.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.RefundsReasons;
import com.live.taoyuan.mvp.dialog.ReasonsFefundDialogFragment;

import java.util.List;

public class ReasonRefundAdapter extends BaseQuickAdapter<RefundsReasons, BaseViewHolder> {

    ReasonsFefundDialogFragment fefundDialogFragment;

    public ReasonsFefundDialogFragment getFefundDialogFragment() {
        return fefundDialogFragment;
    }

    public void setFefundDialogFragment(ReasonsFefundDialogFragment fefundDialogFragment) {
        this.fefundDialogFragment = fefundDialogFragment;
    }

    public ReasonRefundAdapter(List<RefundsReasons> data, ReasonsFefundDialogFragment fefundDialogFragment) {
        super(R.layout.item_reasons_refund, data);
        this.fefundDialogFragment = fefundDialogFragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundsReasons item) {
        helper.setText(R.id.tv_class_name, item.getReason_name());
        CheckBox checkBox = helper.getView(R.id.cb_Selecte);
        // The box is set from the bean on every bind so a recycled row does not keep another
        // reason's tick. A click toggles the box visually before the fragment is told.
        checkBox.setChecked(item.isSelected());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // still matches the row if items have moved.
                fefundDialogFragment.checkPosition(helper.getLayoutPosition());
            }
        });
    }
}
