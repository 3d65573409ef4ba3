package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.mvp.adapter.OrderListLineAdapter;

import java.util.ArrayList;

/**
 * One tab of the offline (merchant) orders: the same list as OrderListFragment, with the offline
 * row buttons and the offline details screen.
 */
public class OrderListLineFragment extends OrderListFragment {

    public static OrderListLineFragment newInstance(String state) {
        Bundle args = new Bundle();
        OrderListLineFragment fragment = new OrderListLineFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter<OrderBean, BaseViewHolder> createAdapter() {
        // The offline row adapter writes the offline set of button labels.
        return new OrderListLineAdapter(new ArrayList<>());
    }

    @Override
    protected String getIsOnline() {
        // The list request otherwise matches OrderListFragment's.
        return "not_online";
    }

    @Override
    protected int getDetailKey() {
        // Rows open the offline details screen, OrderDetailLineFragment.
        return 342;
    }
}
