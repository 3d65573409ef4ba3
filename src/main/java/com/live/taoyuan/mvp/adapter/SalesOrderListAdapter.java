/*
 * Binds after-sale refund records to rows: the order number, the linked order's actual price, a
 * status label for the refund state, a details button reported as a child click, and a vertical
 * nested list of the order's goods separated by a gray divider.
 */
package com.live.taoyuan.mvp.adapter;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.RefundBean;

import java.util.List;

public class SalesOrderListAdapter extends BaseQuickAdapter<RefundBean, BaseViewHolder> {

    public SalesOrderListAdapter(List<RefundBean> data) {
        super(R.layout.item_sales_order, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, RefundBean item) {
        TextView tv_state3 = helper.getView(R.id.tv_state3);
        helper.addOnClickListener(R.id.tv_state3);
        // The details label is the same for every refund state.
        helper.setText(R.id.tv_state3, "查看详情");
        helper.setText(R.id.tv_order_num, "订单编号：" + item.getOrder_no());
        helper.setText(R.id.tv_total, "¥" + item.getOrderBean().getOrder_actual_price());
        // Unlisted states leave the status label as the previous bind left it.
        String state = item.getRefund_state();
        switch (state) {
            case "wait_review":
                helper.setText(R.id.tv_order_status, "审核中");
                break;
            case "accept":
                helper.setText(R.id.tv_order_status, "退款中");
                break;
            case "refuse":
                helper.setText(R.id.tv_order_status, "拒绝");
                break;
            case "end":
                helper.setText(R.id.tv_order_status, "退款成功");
                break;
        }

        helper.addOnClickListener(R.id.tv_state3);

        RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        // The layout manager and goods adapter are replaced on every bind, so the nested list
        // shows this refund's order goods. getOrderBean must return an order for both the price
        // line and this list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        OrderGoodAdapter goodAdapter = new OrderGoodAdapter(item.getOrderBean().getOrderGoodsBeans());

        // The divider is added on the first bind only. A rebound row's list already holds it (and
        // an adapter), so dividers do not stack up on the same list.
        if (mRecyclerView.getAdapter() == null) {
            DividerItemDecoration decor = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            decor.setDrawable(mContext.getResources().getDrawable(R.drawable.shape_divider_gray_y2));
            mRecyclerView.addItemDecoration(decor);
        }

        // Setting the adapter after the check is what makes a later bind find a non-null adapter
        // and skip adding the divider.
        mRecyclerView.setAdapter(goodAdapter);
    }
}
