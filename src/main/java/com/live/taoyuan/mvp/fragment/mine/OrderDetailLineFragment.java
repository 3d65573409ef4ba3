package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.bean.OrderGoodsBeans;
import com.live.taoyuan.mvp.adapter.OrderDetailGoodLineAdapter;

import java.util.ArrayList;

/**
 * An offline (merchant) order's details: address and delivery rows only when it is sent, goods
 * without refund labels, and the offline row buttons.
 */
public class OrderDetailLineFragment extends OrderDetailFragment {

    public static OrderDetailLineFragment newInstance(String state) {
        Bundle args = new Bundle();
        OrderDetailLineFragment fragment = new OrderDetailLineFragment();
        args.putString("state", state);
        // This flag is what makes the base class apply the offline address, delivery and button
        // rules.
        args.putBoolean("line", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter<OrderGoodsBeans, BaseViewHolder> createAdapter() {
        // The goods rows here have no refund labels.
        return new OrderDetailGoodLineAdapter(new ArrayList<>());
    }
}
