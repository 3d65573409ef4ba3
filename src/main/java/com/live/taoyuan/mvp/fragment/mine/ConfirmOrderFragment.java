/*
 * Builds an online-mall order from the cart groups passed in the arguments and submits it.
 * initData fills the list, totals the goods quantity and asks for the member's default address.
 * Once an address is known, either the default or one chosen on the address screen and delivered
 * through EventBus, setAddress stores its id and priceOrder asks the server for prices, which
 * getOrderPrice displays. Pricing and submit both serialise the InsertOrder that insertOrderParm
 * builds at call time, so they read the current remark and address. A successful submit opens
 * payment for the returned order ids and closes this screen.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.AddressBean;
import com.live.taoyuan.bean.CartBean;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.InsertOrder;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.OrderGoodsBeans;
import com.live.taoyuan.bean.ShopCarBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.ConfirmOrderAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.ConfirmOrderPresenter;
import com.live.taoyuan.mvp.view.mine.IConfirmOrderView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Confirms an online-mall order, one part per merchant (CartBean): address, goods and the price the
 * server works out; submitting opens payment.
 */
public class ConfirmOrderFragment extends BaseFragment<IConfirmOrderView, ConfirmOrderPresenter> implements IConfirmOrderView {

    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_on_address)
    TextView tvOnAddress;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_liuyan)
    EditText tvLiuyan;
    @BindView(R.id.line_send)
    CheckBox lineSend;
    @BindView(R.id.ll_peisong)
    LinearLayout llPeisong;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_price_count)
    TextView tvPriceCount;
    @BindView(R.id.tv_youfei)
    TextView tvYoufei;
    @BindView(R.id.tv_shifukuang)
    TextView tvShifukuang;
    @BindView(R.id.ll_you)
    LinearLayout ll_you;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    Unbinder unbinder;

    private String state = "";
    /**
     * Sent as is_sweep_code in every order and passed on to the payment screen.
     */
    private String pay_type = "";
    /**
     * Stays empty until an address is known, and submit refuses to send while it is empty.
     */
    private String address_id = "";
    private List<CartBean> cartBeanList;
    private GoodsBean goodsBean;
    private UserBean userBean;
    private ConfirmOrderAdapter mAdapter;
    /**
     * Sum of goods_num over every cart row, shown as the item count once prices arrive. Rows of 2
     * and 3 give 5.
     */
    private int good_num = 0;

    public static ConfirmOrderFragment newInstance(String state, List<CartBean> cartBeanList, GoodsBean goodsBean, String pay_type) {
        Bundle args = new Bundle();
        ConfirmOrderFragment fragment = new ConfirmOrderFragment();
        args.putString("state", state);
        // The cast needs the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList("cartBeanList", (ArrayList<CartBean>) cartBeanList);
        args.putParcelable("goodsBean", goodsBean);
        args.putString("pay_type", pay_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getArguments().getString("state");
        cartBeanList = getArguments().getParcelableArrayList("cartBeanList");
        goodsBean = getArguments().getParcelable("goodsBean");
        pay_type = getArguments().getString("pay_type");
        // Registration spans onCreate to onDestroy, so an AddressBean posted while the address
        // screen is open still reaches this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_order_new_confirm;
    }

    @Override
    public void initUI() {
        titleTxt.setText("确认订单");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Online goods are always sent, so the address row shows and the offline delivery
        // choice does not.
        lineSend.setVisibility(View.GONE);
        llPeisong.setVisibility(View.GONE);
        ll_address.setVisibility(View.VISIBLE);
        ll_you.setVisibility(View.GONE);
        tvOnAddress.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ConfirmOrderAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        // With no user or an empty cart, nothing is loaded and no address or price is requested.
        // Submit then sends a missing user to login.
        if (userBean == null || cartBeanList == null || cartBeanList.size() == 0) {
            return;
        }
        mAdapter.setNewData(cartBeanList);
        for (CartBean cartBean : cartBeanList) {
            for (ShopCarBean shopCarBean : cartBean.getShopCarBeans()) {
                // goods_num is a string. A value that is not a number throws NumberFormatException
                // here.
                good_num += Integer.parseInt(shopCarBean.getGoods_num());
            }
        }
        Map<String, String> map = userParams();
        getPresenter().getDefaultAddress(map);
    }

    private Map<String, String> userParams() {
        // Every request to the presenter starts with the member's id and token.
        Map<String, String> map = new HashMap<>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        return map;
    }

    private void priceOrder() {
        Map<String, String> map = userParams();
        // Sends the same json that submit sends. It runs each time an address is set, so the price
        // follows the chosen address.
        map.put("json", new Gson().toJson(insertOrderParm()));
        getPresenter().getOrderPrice(map);
    }

    /**
     * One OrderBean per merchant, each with that merchant's goods lines.
     */
    private InsertOrder insertOrderParm() {
        InsertOrder insertOrder = new InsertOrder();
        // Each order is marked online and always sent ("1"), with the address chosen on this
        // screen.
        insertOrder.setIs_online("online");
        insertOrder.setIs_sweep_code(pay_type);
        insertOrder.setIs_send("1");
        insertOrder.setAddress_id(address_id);
        insertOrder.setMember_id(userBean.getMember_id());
        // The ordered cart rows leave the cart.
        StringBuilder shopCarIds = new StringBuilder();
        List<OrderBean> orderList = new ArrayList<>();
        for (CartBean cartBean : cartBeanList) {
            OrderBean orderBean = new OrderBean();
            orderBean.setMerchants_id(cartBean.getMerchants_id());
            // The one remark box is copied into every merchant's OrderBean.
            orderBean.setOrder_remark(tvLiuyan.getText().toString());
            orderBean.setOrder_type("goods");
            List<OrderGoodsBeans> orderGoodsList = new ArrayList<>();
            for (ShopCarBean shopCarBean : cartBean.getShopCarBeans()) {
                OrderGoodsBeans ogb = new OrderGoodsBeans();
                ogb.setGoods_id(shopCarBean.getGoods_id());
                ogb.setGoods_num(shopCarBean.getGoods_num());
                ogb.setSpecification_id(shopCarBean.getSpecification_id());
                orderGoodsList.add(ogb);
                // Cart ids are joined with commas across all merchants, with no comma before the
                // first. Rows 11, 12 and 20 give "11,12,20".
                shopCarIds.append(shopCarIds.length() == 0 ? "" : ",").append(shopCarBean.getShop_car_id());
            }
            orderBean.setOrderGoodsBeans(orderGoodsList);
            orderList.add(orderBean);
        }
        insertOrder.setOrderBeans(orderList);
        insertOrder.setShop_car_ids(shopCarIds.toString());
        return insertOrder;
    }

    @OnClick({R.id.tv_action, R.id.ll_address, R.id.tv_on_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_action:
                // Checks run in order: login first, then address. Only when both pass is the order
                // built and sent.
                if (userBean == null) {
                    startLogin("");
                } else if (address_id.equals("")) {
                    ToastUtils.showToast(context.getApplicationContext(), "请选择收货地址");
                } else {
                    Map<String, String> map = userParams();
                    map.put("json", new Gson().toJson(insertOrderParm()));
                    getPresenter().getConfirmOrder(map);
                    LoadingUtil.showNoLoading(getActivity(), " 提交中...");
                }
                break;
            case R.id.ll_address:
            case R.id.tv_on_address:
                // The address screen opens in "choose" mode. Its pick comes back as an AddressBean
                // event handled by onEventMainThread.
                startAddress("choose");
                break;
        }
    }

    private void setAddress(AddressBean data) {
        // Shows the name and phone row and hides the prompt for adding an address.
        ll_you.setVisibility(View.VISIBLE);
        tvOnAddress.setVisibility(View.GONE);
        tvName.setText(data.getAddress_name());
        tvPhone.setText(data.getAddress_mobile());
        tvAddress.setText("收货地址：" + data.getAddress_province() + data.getAddress_city() + data.getAddress_country() + data.getAddress_detailed());
        // address_id is set last, and submit checks this value before sending.
        address_id = data.getAddress_id();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressBean addressBean) {
        if (addressBean != null) {
            setAddress(addressBean);
            priceOrder();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public ConfirmOrderPresenter createPresenter() {
        return new ConfirmOrderPresenter(getApp());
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
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void DefaultAddress(AddressBean data) {
        // A missing address id means there is no default address. The prompt stays visible until
        // the user picks one.
        if (data != null && data.getAddress_id() != null) {
            setAddress(data);
            priceOrder();
        }
    }

    @Override
    public void getOrderPrice(OrderBean data) {
        if (data != null) {
            // Shows the server's actual payable amount, its goods total and its postage.
            tvShifukuang.setText("¥" + data.getOrder_total_actual_price());
            tvPriceCount.setText("¥" + data.getOrder_total_all_price());
            tvYoufei.setText("邮费：¥" + data.getExpress_price());
            // The item count comes from the locally summed good_num, not from the server.
            tvTotal.setText("" + good_num);
        }
    }

    @Override
    public void ConfirmOrder(OrderBean data) {
        LoadingUtil.hideLoading();
        // Payment opens only when the server returns order ids. The merchant id passed along comes
        // from the first cart group, even when the order has several.
        if (data != null && data.getOrder_ids() != null) {
            startNewPay(data.getOrder_ids(), data.getOrder_total_actual_price(), pay_type, cartBeanList.get(0).getMerchants_id());
            finish();
        }
    }
}
