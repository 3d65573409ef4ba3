/*
 * One page of the category pager: a swipe-refresh list backed by an order adapter that starts
 * empty. The state argument and the stored user supply the request fields: member id, token,
 * order_state and page.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.live.taoyuan.R;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.OrderListAdapter;
import com.live.taoyuan.mvp.base.SimpleFragment;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.Map;

public class TechanListFragment extends SimpleFragment {
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * The index string that TechanFragment passes to newInstance, sent as order_state.
     */
    private String state = "";
    private int currentPage = 1;

    public static TechanListFragment newInstance(String state) {
        Bundle args = new Bundle();
        TechanListFragment fragment = new TechanListFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }


    private OrderListAdapter mAdapter;
    private Map<String, String> params;
    private UserBean userBean;

    @Override
    public int getRootViewId() {
        return R.layout.fragment_techan_list;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        // The user is read once when the view is set up; if it is null, initData skips building
        // params.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new OrderListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Requires a non-null userBean, which initData checks before calling it.
     */
    private void paramsInfo() {
        params = new ArrayMap<>();
        params.put("member_id", userBean.getMember_id());
        params.put("member_token", userBean.getMember_token());
        params.put("order_state", state);
        params.put("page", String.valueOf(currentPage));
    }

    @Override
    public void initData() {
        if (userBean != null) {
            paramsInfo();
        }
    }
}
