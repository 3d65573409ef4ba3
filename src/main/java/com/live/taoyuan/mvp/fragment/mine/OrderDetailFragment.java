/*
 * Loads one order by the id passed as state and fills a header (address and contact), the goods
 * list and a footer (price, number, time, remark). The order's state picks up to three action
 * buttons, and a tap acts on the button's current label. Cancel and confirm-receipt reload the
 * order, and delete closes the screen. A pause sets a flag, so each later resume, for example
 * after paying, reviewing or asking for a refund, reloads the order. Subclasses can swap the goods
 * adapter and set line to change the visible rows and buttons.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.OrderGoodsBeans;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.OrderDetailGoodAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.OrderDetailPresenter;
import com.live.taoyuan.mvp.view.mine.IOrderDetailView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * An online order's details (state = order id): address, goods, price, number and time, with the
 * same state buttons as its row in the order list.
 */
public class OrderDetailFragment extends BaseFragment<IOrderDetailView, OrderDetailPresenter> implements IOrderDetailView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_state1)
    TextView tvState1;
    @BindView(R.id.tv_state2)
    TextView tvState2;
    @BindView(R.id.tv_state3)
    TextView tvState3;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;

    /**
     * Order id from the arguments. initData skips loading when it is empty, and orderParams sends
     * it as "order_id".
     */
    protected String state = "";
    // True for the offline details screen (OrderDetailLineFragment).
    protected boolean line = false;
    private UserBean userBean;
    private OrderBean orderBean;
    private BaseQuickAdapter<OrderGoodsBeans, BaseViewHolder> mAdapter;
    private TextView tv_address;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_peisong_time;
    private TextView tv_shifukuang;
    private TextView tv_order_num;
    private TextView tv_create_time;
    private TextView tv_liuyan;
    private LinearLayout ll_1;
    private LinearLayout ll_peisong;
    private LinearLayout ll_peisong_type;
    // Set when another screen (pay, review, refund) covers this one, so onResume reloads.
    private boolean paused = false;

    public static OrderDetailFragment newInstance(String state) {
        Bundle args = new Bundle();
        OrderDetailFragment fragment = new OrderDetailFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hook for subclasses to supply their own goods adapter. initUI attaches the header and footer
     * to whatever it returns.
     */
    protected BaseQuickAdapter<OrderGoodsBeans, BaseViewHolder> createAdapter() {
        return new OrderDetailGoodAdapter(new ArrayList<>());
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_sales_order_detail;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        // newInstance stores only "state", so line is false unless the caller's arguments also
        // carry "line".
        line = getArguments().getBoolean("line");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        titleTxt.setText("订单详情");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inflated without attaching (false), so the adapter can own them as header and footer.
        // Their child views are looked up once here and kept in fields.
        View header = getActivity().getLayoutInflater().inflate(R.layout.header_mall_order_detail_line, (ViewGroup) mRecyclerView.getParent(), false);
        View footer = getActivity().getLayoutInflater().inflate(R.layout.footer_mall_order_detail_line, (ViewGroup) mRecyclerView.getParent(), false);
        tv_address = header.findViewById(R.id.tv_address);
        tv_name = header.findViewById(R.id.tv_name);
        tv_phone = header.findViewById(R.id.tv_phone);
        tv_peisong_time = header.findViewById(R.id.tv_peisong_time);
        ll_1 = header.findViewById(R.id.ll_1);
        ll_peisong = header.findViewById(R.id.ll_peisong);
        tv_shifukuang = footer.findViewById(R.id.tv_shifukuang);
        tv_order_num = footer.findViewById(R.id.tv_order_num);
        tv_create_time = footer.findViewById(R.id.tv_create_time);
        tv_liuyan = footer.findViewById(R.id.tv_liuyan);
        ll_peisong_type = footer.findViewById(R.id.ll_peisong_type);

        // Pull-to-refresh is off; the screen reloads only on resume and after cancel or receive.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        mAdapter = createAdapter();
        mAdapter.setHeaderView(header);
        mAdapter.addFooterView(footer);
        mRecyclerView.setAdapter(mAdapter);
        // All three buttons stay hidden until bindData knows the order state.
        tvState1.setVisibility(View.GONE);
        tvState2.setVisibility(View.GONE);
        tvState3.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Both a stored user and a non-empty order id are needed before any request is sent.
        if (userBean != null && !"".equals(state)) {
            getPresenter().getOrderDetail(orderParams());
            LoadingUtil.showNoLoading(getActivity(), "加载中...");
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
        // After the first pause, every resume reloads the order, so changes made on other screens
        // show up.
        if (paused && userBean != null) {
            getPresenter().getOrderDetail(orderParams());
        }
    }

    /**
     * A new map on each call, holding the member credentials and the order id. Every action here
     * uses it.
     */
    private Map<String, String> orderParams() {
        Map<String, String> map = new HashMap<>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        map.put("order_id", state);
        return map;
    }

    /**
     * Needs orderBean to be set, which OrderDetail does before calling this. An offline order
     * whose is_send is not "1" hides the address, delivery-time and delivery-type rows. An online
     * order shows the address but not the delivery rows. An offline order with is_send "1" shows
     * all three.
     */
    private void bindData() {
        if (line && !"1".equals(orderBean.getIs_send())) {
            ll_1.setVisibility(View.GONE);
            ll_peisong.setVisibility(View.GONE);
            ll_peisong_type.setVisibility(View.GONE);
        } else {
            ll_1.setVisibility(View.VISIBLE);
            ll_peisong.setVisibility(line ? View.VISIBLE : View.GONE);
            ll_peisong_type.setVisibility(line ? View.VISIBLE : View.GONE);
        }
        tv_name.setText(orderBean.getAddress_name());
        tv_phone.setText(orderBean.getAddress_mobile());
        tv_peisong_time.setText(orderBean.getReceive_time());
        tv_address.setText("收货地址：" + orderBean.getAddress_province() + orderBean.getAddress_city() + orderBean.getAddress_country() + orderBean.getAddress_detailed());
        tv_shifukuang.setText("¥" + orderBean.getOrder_actual_price());
        tv_order_num.setText("订单编号：" + orderBean.getOrder_no());
        tv_liuyan.setText(orderBean.getOrder_remark());
        tv_create_time.setText("订单创建时间：" + orderBean.getCreate_time());
        // Header and footer stay in place; only the goods rows are replaced.
        mAdapter.setNewData(orderBean.getOrderGoodsBeans());

        // The buttons follow the order list rows (OrderListAdapter, or OrderListLineAdapter offline).
        switch (orderBean.getOrder_state()) {
            case "wait_pay":
                setButtons("取消订单", null, "付款");
                break;
            // Offline orders leave out the refund button here, so only contact is shown.
            case "wait_send":
                setButtons("联系客服", null, line ? null : "申请退款");
                break;
            case "wait_receive":
                setButtons("联系客服", line ? null : "查看物流", "确认收货");
                break;
            case "wait_assessment":
                if (line) {
                    // Offline orders waiting for a review show no buttons at all.
                    setButtons(null, null, null);
                } else {
                    setButtons("联系客服", "查看物流", "待评价");
                }
                break;
            case "end":
                setButtons("联系客服", line ? null : "查看物流", "删除订单");
                break;
            // Any state not listed above, including null-free unknown values, gets contact and
            // delete.
            default:
                setButtons("联系客服", null, "删除订单");
                break;
        }
    }

    private void setButtons(String s1, String s2, String s3) {
        setButton(tvState1, s1);
        setButton(tvState2, s2);
        setButton(tvState3, s3);
    }

    /**
     * A null label hides the button, so each state shows only the buttons it names.
     */
    private void setButton(TextView tv, String text) {
        if (text == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_state1, R.id.tv_state2, R.id.tv_state3})
    public void onViewClicked(View view) {
        // Buttons tapped before the first reply do nothing.
        if (orderBean == null) {
            return;
        }
        // Dispatches on the visible label, so each label set in bindData must match a case here
        // exactly. A label with no matching case does nothing.
        switch (((TextView) view).getText().toString()) {
            case "取消订单":
                confirm("确定取消订单吗？", new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().getCancelOrder(orderParams());
                    }
                });
                break;
            case "付款":
                // Opens payment with the order id, the actual price and the merchant id.
                startNewPay(orderBean.getOrder_id(), orderBean.getOrder_actual_price(), "0", orderBean.getMerchants_id());
                break;
            case "联系客服":
                // ACTION_DIAL only opens the dialer with the number filled in. With no contact
                // number, the tap does nothing.
                if (orderBean.getContact_mobile() != null && !orderBean.getContact_mobile().equals("")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderBean.getContact_mobile())));
                }
                break;
            case "申请退款":
                // Opens the refund screen for this order through the content host.
                startContent(327, orderBean.getOrder_id());
                break;
            case "确认收货":
                confirm("确定已收到货物吗？", new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().getReceiveOrder(orderParams());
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
                        getPresenter().getDelOrder(orderParams());
                    }
                });
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Hides the loading dialog and shows the error message as a toast.
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void OrderDetail(OrderBean data) {
        // A null reply keeps the previous order on screen, and bindData is not run.
        LoadingUtil.hideLoading();
        if (data != null) {
            orderBean = data;
            bindData();
        }
    }

    @Override
    public void CancelOrder(String message) {
        ToastUtils.showToast(context.getApplicationContext(), message);
        // Reloads the order so its new state changes the buttons.
        getPresenter().getOrderDetail(orderParams());
    }

    @Override
    public void DelOrder(String message) {
        ToastUtils.showToast(context.getApplicationContext(), message);
        // Closes the screen because the deleted order no longer exists.
        finish();
    }

    @Override
    public void ReceiveOrder(String message) {
        ToastUtils.showToast(context.getApplicationContext(), message);
        // Reloads so the order moves to its next state and its buttons change.
        getPresenter().getOrderDetail(orderParams());
    }
}
