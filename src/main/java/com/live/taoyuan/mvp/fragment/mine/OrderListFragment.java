/*
 * Shows a member's orders as a paged list filtered by state and online flag, fetched through
 * OrderListPresenter, with the results arriving through the IOrderListView callbacks. initUI reads
 * the state argument and the stored user, builds the adapter through createAdapter, and wires
 * load-more, row taps and button taps; initData then requests page 1. Every list request rebuilds
 * the shared map from currentPage: refresh first resets the page to 1, and load-more first
 * increments it. Cancel, receive and delete run only after a confirmation dialog, and each success
 * reloads from page 1. The createAdapter, getIsOnline and getDetailKey hooks let a subclass swap
 * the rows, the filter and the details screen.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.OrderListAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.OrderListPresenter;
import com.live.taoyuan.mvp.view.mine.IOrderListView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of "my orders": the online orders in one state (empty for all), page by page. The row
 * buttons act on what the adapter wrote on them; a row opens the order's details.
 */
public class OrderListFragment extends BaseFragment<IOrderListView, OrderListPresenter>
        implements IOrderListView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;

    /**
     * Built in initUI through createAdapter, so a subclass's adapter is the one used; OrderList
     * replaces its data and MoreOrderList appends to it.
     */
    protected BaseQuickAdapter<OrderBean, BaseViewHolder> mAdapter;
    /**
     * Sent as order_state, and replaced in initUI by the "state" argument.
     */
    protected String state = "";
    /**
     * Stored login, read once in initUI; while it is null, initData and onRefresh send no request.
     */
    private UserBean userBean;
    /**
     * Rebuilt by paramsInfo before every list request, so the first page and load-more share this
     * one field.
     */
    private Map<String, String> map;
    /**
     * Page number sent with each list request. It resets to 1 on refresh and is incremented before
     * each load-more, so after two load-mores the request asks for page 3.
     */
    private int currentPage = 1;
    // Set when another screen (pay, details, review, refund) covers this one, so onResume reloads.
    private boolean paused = false;

    public static OrderListFragment newInstance(String state) {
        Bundle args = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The row adapter; the offline tab page uses its own.
     */
    protected BaseQuickAdapter<OrderBean, BaseViewHolder> createAdapter() {
        return new OrderListAdapter(new ArrayList<>());
    }

    /**
     * The is_online value sent with the list request: "online" here, "not_online" offline.
     */
    protected String getIsOnline() {
        return "online";
    }

    /**
     * The ContentActivity key of the details screen: 306 online, 342 offline.
     */
    protected int getDetailKey() {
        return 306;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void initUI() {
        // newInstance always sets arguments, so getArguments is non-null on this path.
        state = getArguments().getString("state");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incrementing before paramsInfo makes the request carry the next page rather than
                // the one already shown.
                currentPage++;
                paramsInfo();
                getPresenter().getMoreOrderList(map);
            }
        }, mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderBean orderBean = (OrderBean) adapter.getData().get(position);
                // Opens the details screen chosen by getDetailKey, passing the tapped order's id.
                startContent(getDetailKey(), orderBean.getOrder_id());
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderBean orderBean = (OrderBean) adapter.getData().get(position);
                // The tapped child's text is the action key, so every child view the adapter
                // registers for clicks must be a TextView.
                onAction(((TextView) view).getText().toString(), orderBean);
            }
        });
    }

    @Override
    public void initData() {
        // Without a stored login no request is made and the list stays empty.
        if (userBean != null) {
            paramsInfo();
            getPresenter().getOrderList(map);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the fragment has been paused, each resume reloads from page 1, so changes made on
        // the covering screen show up.
        if (paused) {
            onRefresh();
        }
    }

    private void paramsInfo() {
        // A new map each time, so the parameters sent by an earlier request are not changed in
        // place.
        map = new HashMap<>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        map.put("order_state", state);
        map.put("is_online", getIsOnline());
        map.put("page", String.valueOf(currentPage));
    }

    /**
     * Parameters for the single-order actions: the credentials plus the order id, without page or
     * state.
     */
    private Map<String, String> orderParams(OrderBean orderBean) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", userBean.getMember_id());
        params.put("member_token", userBean.getMember_token());
        params.put("order_id", orderBean.getOrder_id());
        return params;
    }

    /**
     * Runs the action named on the tapped button (the adapters write it from the order state).
     */
    private void onAction(String action, final OrderBean orderBean) {
        // The cases must match the adapters' button text exactly: cancel, pay, contact service,
        // request refund, confirm receipt, review and delete. Any other label falls through and
        // does nothing.
        switch (action) {
            case "取消订单":
                confirm("确定取消订单吗？", new Runnable() {
                    @Override
                    public void run() {
                        // Runs only after the user confirms; CancelOrder then shows the result and
                        // reloads the list.
                        getPresenter().getCancelOrder(orderParams(orderBean));
                    }
                });
                break;
            case "付款":
                // The payment result is not handled here; the paused flag makes onResume reload
                // the list on return.
                startNewPay(orderBean.getOrder_id(), orderBean.getOrder_actual_price(), "0", orderBean.getMerchants_id());
                break;
            case "联系客服":
                // Dials only when the contact mobile is neither null nor empty. ACTION_DIAL opens
                // the dialer with the number filled in and does not place the call itself.
                if (orderBean.getContact_mobile() != null && !orderBean.getContact_mobile().equals("")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderBean.getContact_mobile())));
                }
                break;
            case "申请退款":
                // Opens the refund request screen (key 327) for this order.
                startContent(327, orderBean.getOrder_id());
                break;
            case "确认收货":
                confirm("确定已收到货物吗？", new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().getReceiveOrder(orderParams(orderBean));
                    }
                });
                break;
            case "待评价":
                startAssess(orderBean);
                break;
            case "删除订单":
                confirm("确定删除订单吗？", new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().getDelOrder(orderParams(orderBean));
                    }
                });
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the inflated view; the Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        if (userBean == null) {
            // Stops the pull-to-refresh spinner even though no request is sent.
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Page 1 means the response arrives in OrderList and replaces the whole list.
        currentPage = 1;
        paramsInfo();
        getPresenter().getOrderList(map);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Stops the spinner and passes the error to the base class's showTokenFailed.
        mSwipeRefreshLayout.setRefreshing(false);
        showTokenFailed(e);
    }

    @Override
    public void OrderList(List<OrderBean> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            // Replaces all rows. An empty result also installs the empty view. Fewer than 10 rows,
            // for example 7, marks the end so load-more stops.
            mAdapter.setNewData(data);
            if (data.size() == 0) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                mAdapter.setEmptyView(view);
            }
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void MoreOrderList(List<OrderBean> data) {
        if (data != null) {
            // Appends the page and clears the loading footer. A short page, for example 4 rows,
            // then marks the end of the list.
            mAdapter.addData(data);
            mAdapter.loadMoreComplete();
            if (data.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void CancelOrder(String message) {
        // Cancel, delete and receive each show the server's message and reload from page 1.
        ToastUtils.showToast(context.getApplicationContext(), message);
        onRefresh();
    }

    @Override
    public void DelOrder(String message) {
        ToastUtils.showToast(context.getApplicationContext(), message);
        onRefresh();
    }

    @Override
    public void ReceiveOrder(String message) {
        ToastUtils.showToast(context.getApplicationContext(), message);
        onRefresh();
    }
}
