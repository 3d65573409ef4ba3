/*
 * Binds each order to one row: the order number, a price line, a status label and up to three
 * action buttons chosen by the order's state string, a total item count, and a nested list of the
 * order's goods. The three buttons are registered as child-click targets, so the hosting screen
 * receives their taps through the base adapter's child-click callback together with the row
 * position. The nested goods list gets a fresh layout manager and adapter on every bind.
 */
package com.live.taoyuan.mvp.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.OrderGoodsBeans;

import java.util.List;

public class OrderListLineAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public OrderListLineAdapter(List<OrderBean> data) {
        super(R.layout.item_order, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        // The three button views are fetched once so that each state branch can set both text and
        // visibility on them directly.
        TextView tv_state1 = helper.getView(R.id.tv_state1);
        TextView tv_state2 = helper.getView(R.id.tv_state2);
        TextView tv_state3 = helper.getView(R.id.tv_state3);
        helper.addOnClickListener(R.id.tv_state1);
        helper.addOnClickListener(R.id.tv_state2);
        helper.addOnClickListener(R.id.tv_state3);
        helper.setText(R.id.tv_order_num, "订单编号：" + item.getOrder_no());
        helper.setText(R.id.tv_total, "¥" + item.getOrder_express_price());
        String order_state = item.getOrder_state();
        // Each branch sets the visibility of all three buttons because recycled rows keep whatever
        // the previous order left. Texts are set only for some buttons, so a hidden button may
        // still hold an earlier label. A state not listed here leaves the status and buttons
        // exactly as the previous bind left them.
        switch (order_state) {
            case "wait_pay":
                helper.setText(R.id.tv_order_status, "待付款");
                tv_state1.setText("取消订单");
                tv_state3.setText("付款");
                tv_state1.setVisibility(View.VISIBLE);
                tv_state2.setVisibility(View.GONE);
                tv_state3.setVisibility(View.VISIBLE);
                break;
            // In wait_send only the first button shows; the third gets a label but stays gone.
            case "wait_send":
                helper.setText(R.id.tv_order_status, "待发货");
                tv_state1.setText("联系客服");
                tv_state3.setText("申请退款");
                tv_state1.setVisibility(View.VISIBLE);
                tv_state2.setVisibility(View.GONE);
                tv_state3.setVisibility(View.GONE);
                break;
            // In wait_receive the middle button is labelled but hidden, so only the outer two
            // buttons show.
            case "wait_receive":
                helper.setText(R.id.tv_order_status, "待收货");
                tv_state1.setText("联系客服");
                tv_state2.setText("查看物流");
                tv_state3.setText("确认收货");
                tv_state1.setVisibility(View.VISIBLE);
                tv_state2.setVisibility(View.GONE);
                tv_state3.setVisibility(View.VISIBLE);
                break;
            // In wait_assessment all three buttons are hidden, leaving only the status label.
            case "wait_assessment":
                helper.setText(R.id.tv_order_status, "待评价");
                tv_state1.setText("联系客服");
                tv_state2.setText("查看物流");
                tv_state3.setText("待评价");
                tv_state1.setVisibility(View.GONE);
                tv_state2.setVisibility(View.GONE);
                tv_state3.setVisibility(View.GONE);
                break;
            case "end":
                helper.setText(R.id.tv_order_status, "已完成");
                tv_state1.setText("联系客服");
                tv_state3.setText("删除订单");
                tv_state1.setVisibility(View.VISIBLE);
                tv_state2.setVisibility(View.GONE);
                tv_state3.setVisibility(View.VISIBLE);
                break;
            case "cancel":
                helper.setText(R.id.tv_order_status, "已取消");
                tv_state1.setText("联系客服");
                tv_state3.setText("删除订单");
                tv_state1.setVisibility(View.VISIBLE);
                tv_state2.setVisibility(View.GONE);
                tv_state3.setVisibility(View.VISIBLE);
                break;
        }
        // Sums goods_num over the order's goods. For example, quantities "2" and "3" display 5.
        // Each quantity must be a decimal integer string or parseInt throws NumberFormatException,
        // and an empty goods list displays 0.
        int num = 0;
        for (OrderGoodsBeans orderGoodsBeans : item.getOrderGoodsBeans()) {
            int good_num = Integer.parseInt(orderGoodsBeans.getGoods_num());
            num = num + good_num;
        }
        helper.setText(R.id.tv_good_num, "" + num);

        RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        // A single item is laid out vertically with OrderGoodLineAdapter; zero or several items
        // use a horizontal strip with OrderGood2Adapter. Replacing the manager and adapter on each
        // bind keeps a recycled row from showing the previous order's goods.
        if (item.getOrderGoodsBeans().size() == 1) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            OrderGoodLineAdapter goodAdapter = new OrderGoodLineAdapter(item.getOrderGoodsBeans());
            mRecyclerView.setAdapter(goodAdapter);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            OrderGood2Adapter good2Adapter = new OrderGood2Adapter(item.getOrderGoodsBeans());
            mRecyclerView.setAdapter(good2Adapter);
        }
    }
}
