/*
 * Shows one order's details inside a single RecyclerView. The order id from the fragment arguments
 * goes to the presenter, and the presenter reports back through OrderDetail. bindData then fills a
 * header (recipient and delivery), a footer (payment, order number, remark, creation time) and the
 * goods rows between them. initUI must run before initData and before any result arrives, because
 * it loads userBean and finds the header and footer views that bindData writes to. Errors are only
 * logged.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.OrderDetailGoodLineAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.OrderDetailMessagePresenter;
import com.live.taoyuan.mvp.view.mine.IOrderDetailMessageView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailMessageFragment extends BaseFragment<IOrderDetailMessageView, OrderDetailMessagePresenter> implements IOrderDetailMessageView {
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    /**
     * Read from SpSingleInstance in initUI; when it is null, initData sends no request.
     */
    private UserBean userBean;
    private Map<String, String> params;
    /**
     * Holds the value passed to newInstance, which initData sends as order_id; an empty value
     * means no request is made.
     */
    private String state = "";
    private static final int REQUESTCODE = 8;
    private String channel = "";
    /**
     * Inflated once in initUI and placed around the goods rows; the TextViews and LinearLayouts
     * below live inside header or footer rather than the root layout, so they are found by hand
     * instead of through ButterKnife.
     */
    private View header;
    private View footer;
    private OrderDetailGoodLineAdapter mAdapter;
    private TextView tv_address;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_peisong_time;
    private TextView tv_pay_type;
    private TextView tv_shifukuang;
    private OrderBean orderBean;
    private TextView tv_order_num;
    private TextView tv_create_time;
    private TextView tv_liuyan;
    private LinearLayout ll_1;
    private LinearLayout ll_peisong_type;
    private LinearLayout ll_peisong;

    /**
     * Stores state under the key "state"; onCreate reads that key back, so a fragment built
     * without this factory has no arguments and getArguments() returns null there.
     */
    public static OrderDetailMessageFragment newInstance(String state) {
        Bundle args = new Bundle();
        OrderDetailMessageFragment fragment = new OrderDetailMessageFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getArguments().getString("state");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_order_detail_message;
    }

    @Override
    public void initUI() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        titleTxt.setText("订单详情");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inflating against the RecyclerView's parent with attachToRoot false gives the header
        // layout params from that parent but leaves it unattached, so the adapter can add it
        // itself.
        header = getActivity().getLayoutInflater().inflate(R.layout.header_mall_order_detail_line, (ViewGroup) mRecyclerView.getParent(), false);

        footer = getActivity().getLayoutInflater().inflate(R.layout.footer_mall_order_detail_line, (ViewGroup) mRecyclerView.getParent(), false);

        tv_pay_type = footer.findViewById(R.id.tv_pay_type);
        tv_shifukuang = footer.findViewById(R.id.tv_shifukuang);
        tv_order_num = footer.findViewById(R.id.tv_order_num);
        tv_create_time = footer.findViewById(R.id.tv_create_time);
        tv_liuyan = footer.findViewById(R.id.tv_liuyan);
        ll_peisong_type = footer.findViewById(R.id.ll_peisong_type);


        tv_address = header.findViewById(R.id.tv_address);
        tv_name = header.findViewById(R.id.tv_name);
        tv_phone = header.findViewById(R.id.tv_phone);
        tv_peisong_time = header.findViewById(R.id.tv_peisong_time);
        ll_1 = header.findViewById(R.id.ll_1);
        ll_peisong = header.findViewById(R.id.ll_peisong);


        // Pull-to-refresh is turned off; the detail is requested once, from initData.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        // Starts empty; rows arrive only through setNewData in bindData.
        mAdapter = new OrderDetailGoodLineAdapter(new ArrayList<>());

        mAdapter.setHeaderView(header);
        mAdapter.addFooterView(footer);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Skips the request when no order id was given or no user is stored.
        if (!state.equals("") && userBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("order_id", state);
            getPresenter().getOrderDetail(map);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public OrderDetailMessagePresenter createPresenter() {
        return new OrderDetailMessagePresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, so that method must have run before this one.
        unbinder.unbind();
    }

    @Override
    public void showProgress() {

    }

    /**
     * 订单详情
     */
    @Override
    public void OrderDetail(OrderBean data) {
        if (data != null) {
            orderBean = data;
            bindData();
        }
    }

    private void bindData() {

        // Offline orders with is_send "1" show ll_1 and both delivery rows; offline orders with
        // any other is_send hide all three; any other is_online value, null included, shows ll_1
        // and hides both delivery rows.
        if ("not_online".equals(orderBean.getIs_online())) {//线下
            if ("1".equals(orderBean.getIs_send())) {//邮寄
                ll_1.setVisibility(View.VISIBLE);
                ll_peisong_type.setVisibility(View.VISIBLE);
                ll_peisong.setVisibility(View.VISIBLE);
            } else {
                ll_1.setVisibility(View.GONE);
                ll_peisong_type.setVisibility(View.GONE);
                ll_peisong.setVisibility(View.GONE);
            }
        } else {//线上
            ll_1.setVisibility(View.VISIBLE);
            ll_peisong_type.setVisibility(View.GONE);
            ll_peisong.setVisibility(View.GONE);
        }

        tv_name.setText(orderBean.getAddress_name());
        tv_phone.setText(orderBean.getAddress_mobile());
        tv_peisong_time.setText(orderBean.getReceive_time());

        // Province, city, county and detail are joined with no separator between them.
        tv_address.setText("收货地址：" + orderBean.getAddress_province() + orderBean.getAddress_city() + orderBean.getAddress_country() + orderBean.getAddress_detailed());

        tv_shifukuang.setText("¥" + orderBean.getOrder_express_price());
        tv_order_num.setText("订单编号：" + orderBean.getOrder_no());
        tv_liuyan.setText(orderBean.getOrder_remark());
        // Drops the last two characters of the creation time, so a 10-character value shows its
        // first 8; the value must be non-null and at least two characters long, or substring
        // throws.
        String time = orderBean.getCreate_time();
        time = time.substring(0, time.length() - 2);
        tv_create_time.setText("订单创建时间：" + time);

        // Replaces only the goods rows; header and footer stay in place.
        mAdapter.setNewData(orderBean.getOrderGoodsBeans());
    }


    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Failures are only logged; the screen keeps its current content.
        Log.i("dfc", "onError: " + e.getMessage());
    }
}
