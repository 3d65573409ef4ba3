/*
 * Binds each OrderBean to an item_order card. The order state sets the status text and the labels
 * and visibility of three action buttons. The card shows the total item count summed across its
 * goods and a nested list of those goods. Because the buttons' meaning depends on the state, the
 * screen handling their child clicks must check the order state as well as the view id. Each
 * binding creates a fresh layout manager and adapter for the nested RecyclerView, sharing this
 * order's goods list.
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

public class OrderListAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public OrderListAdapter(List<OrderBean> data) {
        super(R.layout.item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderBean item) {
        // Three reusable action buttons: tv_state1 on the left, tv_state2 in the middle, and
        // tv_state3 on the right, whose text varies most.
        TextView tv_state1 = helper.getView(R.id.tv_state1);
        TextView tv_state2 = helper.getView(R.id.tv_state2);
        TextView tv_state3 = helper.getView(R.id.tv_state3);
        // All three buttons are registered every time, whether visible or not, so taps reach the
        // screen's item-child click listener.
        helper.addOnClickListener(R.id.tv_state1);
        helper.addOnClickListener(R.id.tv_state2);
        helper.addOnClickListener(R.id.tv_state3);

        helper.setText(R.id.tv_order_num, "订单编号：" + item.getOrder_no());
        helper.setText(R.id.tv_total, "¥" + item.getOrder_express_price());//合计

        // An order state that matches no case leaves the status and button texts and visibility
        // unchanged from the layout or an earlier binding.
        String status = item.getOrder_state();
        switch (status) {
            // Awaiting payment: cancel on the left and pay on the right, with the middle button
            // hidden.
            case "wait_pay":  //待付款

                helper.setText(R.id.tv_order_status, "待付款");
                tv_state1.setText("取消订单");
                tv_state3.setText("付款");
                tv_state1.setVisibility(View.VISIBLE);
                tv_state2.setVisibility(View.GONE);
                tv_state3.setVisibility(View.VISIBLE);

                break;
            // Awaiting shipment: contact support and request refund, with the middle button
            // hidden.
            case "wait_send":  //待发货

                helper.setText(R.id.tv_order_status, "待发货");
                tv_state1.setText("联系客服");
                tv_state3.setText("申请退款");
                tv_state1.setVisibility(View.VISIBLE);
                tv_state2.setVisibility(View.GONE);
                tv_state3.setVisibility(View.VISIBLE);
                break;
            // This state and the next two show all three buttons, and the middle one offers the
            // logistics view.
            case "wait_receive":    // 待收货

                helper.setText(R.id.tv_order_status, "待收货");
                tv_state1.setText("联系客服");
                tv_state2.setText("查看物流");
                tv_state3.setText("确认收货");
                tv_state1.setVisibility(View.VISIBLE);
                tv_state2.setVisibility(View.VISIBLE);
                tv_state3.setVisibility(View.VISIBLE);
                break;
            case "wait_assessment":  //待评价

                helper.setText(R.id.tv_order_status, "待评价");
                tv_state1.setText("联系客服");
                tv_state2.setText("查看物流");
                tv_state3.setText("待评价");
                tv_state1.setVisibility(View.VISIBLE);
                tv_state2.setVisibility(View.VISIBLE);
                tv_state3.setVisibility(View.VISIBLE);
                break;
            case "end":   //已完成
                helper.setText(R.id.tv_order_status, "已完成");

                tv_state1.setText("联系客服");
                tv_state2.setText("查看物流");
                tv_state3.setText("删除订单");
                tv_state1.setVisibility(View.VISIBLE);
                tv_state2.setVisibility(View.VISIBLE);
                tv_state3.setVisibility(View.VISIBLE);
                break;
            // Cancelled and after-sales orders share the same layout: contact support and delete,
            // with the middle button hidden.
            case "cancel":  //已取消
                helper.setText(R.id.tv_order_status, "已取消");

                tv_state1.setText("联系客服");
                tv_state3.setText("删除订单");
                tv_state1.setVisibility(View.VISIBLE);
                tv_state2.setVisibility(View.GONE);
                tv_state3.setVisibility(View.VISIBLE);
                break;
            case "refund":   //售后订单

                helper.setText(R.id.tv_order_status, "售后订单");

                tv_state1.setText("联系客服");
                tv_state3.setText("删除订单");
                tv_state1.setVisibility(View.VISIBLE);
                tv_state2.setVisibility(View.GONE);
                tv_state3.setVisibility(View.VISIBLE);
                break;
        }


        // Sums the quantity of every goods entry, so entries with goods_num "2" and "3" show 5.
        // Each goods_num must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException.
        int num = 0;
        for (OrderGoodsBeans orderGoodsBeans : item.getOrderGoodsBeans()) {
            int good_num = Integer.parseInt(orderGoodsBeans.getGoods_num());
            num += good_num;
        }
        // Appending "" turns the int into text, so setText receives the String overload rather
        // than a resource id.
        helper.setText(R.id.tv_good_num, num + "");


        RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        // A single goods entry gets a vertical list with the detailed OrderGoodAdapter. Any other
        // count, including zero, gets a horizontal strip of images only.
        if (item.getOrderGoodsBeans().size() == 1) {


            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            OrderGoodAdapter goodAdapter = new OrderGoodAdapter(item.getOrderGoodsBeans());
            mRecyclerView.setAdapter(goodAdapter);
        } else {

            // A horizontal orientation lets multiple goods images scroll sideways inside the card.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            mRecyclerView.setLayoutManager(layoutManager);
            OrderGood2Adapter good2Adapter = new OrderGood2Adapter(item.getOrderGoodsBeans());
            mRecyclerView.setAdapter(good2Adapter);
        }


    }
}
