/*
 * Shows an order-confirmation screen for a list of cart goods and submits that list as a new order
 * through ConfirmOrderPresenter. Arguments from newInstance are read in onCreate. initData asks
 * the presenter for the default address and a price quote. The presenter answers through the
 * IConfirmOrderView callbacks, which fill in the address, price and submit results. A single
 * insertOrderParm builder serializes the current choices to JSON for both the price request and
 * the final submit. Addresses picked elsewhere arrive over EventBus, which the fragment registers
 * for in onCreate and unregisters from in onDestroy.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.addapp.pickers.picker.DateTimePicker;
import cn.addapp.pickers.picker.TimePicker;

import com.google.gson.Gson;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.AddressBean;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.InsertOrder;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.OrderGoodsBeans;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.newConfirmOrderGoodAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.ConfirmOrderPresenter;
import com.live.taoyuan.mvp.view.mine.IConfirmOrderView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most of the screen state lives in plain fields. The checkbox listener, text watcher and pickers
 * write to them, and insertOrderParm reads them when a request is built.
 */
public class NewConfirmOrderFragment extends BaseFragment<IConfirmOrderView, ConfirmOrderPresenter> implements IConfirmOrderView {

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
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.ll_peisong)
    LinearLayout llPeisong;
    @BindView(R.id.tv_peisong_time)
    TextView tvPeisongTime;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.tv_price_count)
    TextView tvPriceCount;
    @BindView(R.id.tv_heji)
    TextView tvHeji;
    @BindView(R.id.tv_youfei)
    TextView tvYoufei;
    @BindView(R.id.tv_shifukuang)
    TextView tvShifukuang;
    @BindView(R.id.layout_bottom)
    RelativeLayout layoutBottom;
    @BindView(R.id.activity_address_manager)
    RelativeLayout activityAddressManager;
    @BindView(R.id.ll_you)
    LinearLayout ll_you;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    /**
     * Set in onCreateView and released in onDestroyView, so the bound views are only valid between
     * those two calls.
     */
    Unbinder unbinder;

    /**
     * Passed in by newInstance and sent unchanged as the order's merchants_id in insertOrderParm.
     */
    private String state = "";
    /**
     * Empty until setAddress stores the id of a default or picked address; the submit click checks
     * for empty here.
     */
    private String address_id = "";
    /**
     * Set from the order ids the server returns in ConfirmOrder and passed on to startNewPay.
     */
    private String order_ids = "";
    private String liuyan_str = "";
    /**
     * Sent as is_sweep_code. The value "1" makes the submit click require an address when home
     * delivery is on.
     */
    private String pay_type = "";
    /**
     * Delivery time text, first set in initData from the current time and replaced by whichever
     * picker the user confirms.
     */
    private String time_str = "";
    private String send_type = "";

    private double price_count = 0;
    /**
     * Total item count, summed from each good's count in initData and shown by getOrderPrice.
     */
    int good_num = 0;

    /**
     * Current date and time parts captured in initUI. mMon is already 1-based because
     * Calendar.MONTH counts from 0.
     */
    int mYear;
    int mMon;
    int mDay;
    int mHour;
    int mMinute;

    private String peisong_time = "";

    private newConfirmOrderGoodAdapter mAdapter;
    private List<GoodsBean> carBeanList;//商品
    private UserBean userBean;
    private Map<String, String> map;

    /**
     * "1" when the delivery checkbox is ticked, "0" otherwise. It decides whether insertOrderParm
     * adds a receive time and address.
     */
    private String is_send_str = "0";

    /**
     * The list is cast to ArrayList to go into the Bundle as parcelables, so a caller must pass an
     * ArrayList or the cast throws ClassCastException.
     */
    public static NewConfirmOrderFragment newInstance(String state, String send_type, List<GoodsBean> carbeanlist, String pay_type) {
        Bundle args = new Bundle();
        NewConfirmOrderFragment fragment = new NewConfirmOrderFragment();
        args.putString("pay_type", pay_type);
        args.putString("state", state);
        args.putString("send_type", send_type);
        args.putParcelableArrayList("carBeanList", (ArrayList<GoodsBean>) carbeanlist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pay_type = getArguments().getString("pay_type");
        state = getArguments().getString("state");
        send_type = getArguments().getString("send_type");
        carBeanList = getArguments().getParcelableArrayList("carBeanList");
        // Registered here and unregistered in onDestroy so that onEventMainThread receives
        // AddressBean events for the whole life of the fragment.
        EventBus.getDefault().register(this);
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

        // Both branches start with the address and delivery rows hidden. Only send_type "1" shows
        // the checkbox, so without it is_send_str stays "0" and the order is never marked for
        // delivery.
        if ("1".equals(send_type)) {
            ll_address.setVisibility(View.GONE);
            llPeisong.setVisibility(View.GONE);
            lineSend.setVisibility(View.VISIBLE);
        } else {
            ll_address.setVisibility(View.GONE);
            llPeisong.setVisibility(View.GONE);
            lineSend.setVisibility(View.GONE);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; initData fills the adapter with the cart goods.
        mAdapter = new newConfirmOrderGoodAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        tvLiuyan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the latest remark text, although insertOrderParm reads the remark straight
                // from the EditText.
                liuyan_str = s.toString();
                Log.i("dfc", "afterTextChanged: " + liuyan_str);
            }
        });

        //获取当前时间
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMon = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Ticking delivery reveals the address and time rows and flips is_send_str, which changes
        // what the next insertOrderParm call sends.
        lineSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_address.setVisibility(View.VISIBLE);
                    llPeisong.setVisibility(View.VISIBLE);
                    is_send_str = "1";
                } else {
                    ll_address.setVisibility(View.GONE);
                    llPeisong.setVisibility(View.GONE);
                    is_send_str = "0";
                }
            }
        });
    }


    @Override
    public void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        // The default address is only requested when a logged-in user is stored.
        if (userBean != null) {
            getAddress();
        }

        // The price quote is requested once, here, with the choices current at this moment.
        // Toggling delivery later does not send a new quote request.
        if (carBeanList != null && carBeanList.size() > 0) {
            mAdapter.setNewData(carBeanList);
            // Each request builds a fresh HashMap, so reassigning map here leaves the map already
            // handed to getDefaultAddress unchanged.
            map = new HashMap<String, String>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            map.put("json", new Gson().toJson(insertOrderParm()));
            getPresenter().getOrderPrice(map);
        }

        for (GoodsBean goodsBean : carBeanList) {
            // Counts are stored as strings. For example, goods with counts "2" and "3" give
            // good_num 5.
            good_num += Integer.parseInt(goodsBean.getGood_count());
        }

        // Parts are joined without zero padding, so a minute value of 7 appears as "7" rather than
        // "07".
        time_str = mYear + "-" + mMon + "-" + mDay + " " + mHour + ":" + mMinute;

        tvPeisongTime.setText(time_str);

    }

    private void getAddress() {
        map = new HashMap<String, String>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        getPresenter().getDefaultAddress(map);
    }


    /**
     * Sends the full order built by insertOrderParm and shows a loading dialog that ConfirmOrder
     * or onError hides again.
     */
    private void ConfirmOrderPar() {
        map = new HashMap<String, String>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        map.put("json", new Gson().toJson(insertOrderParm()));

        getPresenter().getConfirmOrder(map);
        LoadingUtil.showNoLoading(getActivity(), " 提交中...");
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


    @OnClick({R.id.tv_action, R.id.tv_peisong_time,R.id.ll_address, R.id.tv_on_address})
    public void onViewClicked(View view) {
        // The address row and the "no address" prompt both open the address chooser with the same
        // "choose" mode.
        switch (view.getId()) {
            case R.id.tv_action:
                // Submission is blocked in only one case: delivery is on, pay_type is "1" and no
                // address id is set. Every other combination submits straight away.
                if (is_send_str.equals("1")) {//判断配送到家
                    if ("1".equals(pay_type)) {//判断扫码
                        if (address_id.equals("")) {
                            ToastUtils.showToast(context.getApplicationContext(), "请选择收货地址");
                        } else {
                            ConfirmOrderPar();
                        }
                    } else {
                        ConfirmOrderPar();
                    }
                } else {
                    ConfirmOrderPar();
                }
                break;
            case R.id.tv_peisong_time:
                onYearMonthDayTimePicker();
                break;
            case R.id.ll_address:
                startAddress("choose");
                break;
            case R.id.tv_on_address:
                startAddress("choose");
                break;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    /**
     * Every error hides the loading dialog. Only the exact insufficient-balance message is shown
     * to the user; all other errors are only logged.
     */
    @Override
    public void onError(Throwable e) {
        Log.i("dfc", "onError: " + e.getMessage());
        LoadingUtil.hideLoading();
        if ("余额不足,支付失败".equals(e.getMessage())) {
            ToastUtils.showToast(context.getApplicationContext(), "余额不足,支付失败");
        }
    }

    @Override
    public void ConfirmOrder(OrderBean data) {
        LoadingUtil.hideLoading();
        if (data != null) {
            if (data.getOrder_ids() != null) {
                order_ids = data.getOrder_ids();
                startNewPay(order_ids, data.getOrder_total_actual_price(), pay_type, carBeanList.get(0).getMerchants_id());

                //删除购物车
                EventBus.getDefault().post(new MessageEvent("del"));

                finish();
            }
        }
    }

    @Override
    public void getOrderPrice(OrderBean data) {
        // Fills in the actual price, total price and postage from the server quote, next to the
        // item count summed in initData.
        tvShifukuang.setText("¥" + data.getOrder_total_actual_price());
        tvPriceCount.setText("¥" + data.getOrder_total_all_price());
        tvYoufei.setText("邮费：¥" + data.getExpress_price());
        tvTotal.setText("" + good_num);
    }

    @Override
    public void DefaultAddress(AddressBean data) {
        // An address only counts as present when it carries an id. Otherwise the address block is
        // hidden and the "choose address" prompt is shown instead.
        if (data != null && data.getAddress_id() != null) {
            ll_you.setVisibility(View.VISIBLE);
            tvOnAddress.setVisibility(View.GONE);
            setAddress(data);
        } else {
            ll_you.setVisibility(View.GONE);
            tvOnAddress.setVisibility(View.VISIBLE);
            Log.i("dfc", "DefaultAddress: 没有地址");
        }
    }

    private void setAddress(AddressBean data) {
        tvName.setText(data.getAddress_name());
        tvPhone.setText(data.getAddress_mobile());
        tvAddress.setText("收货地址：" + data.getAddress_province() + data.getAddress_city() + data.getAddress_country() + data.getAddress_detailed());
        // Storing the id here is what lets the submit check and insertOrderParm use the address.
        address_id = data.getAddress_id();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressBean addressBean) {
        if (addressBean != null) {
            setAddress(addressBean);
            ll_you.setVisibility(View.VISIBLE);
            tvOnAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Limits choices to times from the hour and minute captured in initUI onward. A picked value
     * replaces time_str with only "hour:minute", with no date part.
     */
    public void onTimePicker() {
        TimePicker picker = new TimePicker(getActivity(), 3);
        picker.setRangeStart(mHour, mMinute);
        picker.setTopLineVisible(false);
        picker.setLineVisible(false);
        picker.setWheelModeEnable(false);
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                tvPeisongTime.setText(hour + ":" + minute);
                time_str = hour + ":" + minute;
            }
        });
        picker.show();
    }

    public void onYearMonthDayTimePicker() {
        DateTimePicker picker = new DateTimePicker(getActivity(), 3);
        // The range starts at the current day taken in initUI, so earlier dates cannot be picked,
        // and ends on 11 November of the next year, so it always lies after that day.
        picker.setDateRangeStart(mYear, mMon, mDay);
        picker.setDateRangeEnd(mYear + 1, 11, 11);
        picker.setWeightEnable(true);
        picker.setWheelModeEnable(true);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                tvPeisongTime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                // The picker's strings replace time_str in year-month-day hour:minute form, and
                // the later submit sends them as the receive time.
                time_str = year + "-" + month + "-" + day + " " + hour + ":" + minute;
            }
        });
        picker.show();
    }


    /**
     * Builds the whole request from the current field values, so its content depends on when it is
     * called. The price request sees the state at initData, while the submit sees the user's final
     * choices.
     */
    private InsertOrder insertOrderParm() {
        InsertOrder inserOrder = new InsertOrder();
        inserOrder.setIs_online("not_online");
        inserOrder.setIs_sweep_code(pay_type);
        inserOrder.setIs_send(is_send_str);
        // Receive time and address id are only attached for home delivery; otherwise both stay
        // unset.
        if (is_send_str.equals("1")) {
            inserOrder.setReceive_time(time_str);
            inserOrder.setAddress_id(address_id);
        }
        inserOrder.setMember_id(userBean.getMember_id());

        List<OrderBean> orderList = new ArrayList<>();
        // All goods go into a single order for the merchant passed in as state.
        OrderBean orderBean = new OrderBean();
        orderBean.setMerchants_id(state);
        orderBean.setOrder_remark(tvLiuyan.getText().toString());
        orderBean.setOrder_type("goods");

        List<OrderGoodsBeans> orderGoodsList = new ArrayList<>();
        // Each cart good becomes one order line with its goods id, count and specification id, in
        // cart order.
        for (GoodsBean goodbean : carBeanList) {
            OrderGoodsBeans ogb = new OrderGoodsBeans();
            ogb.setGoods_id(goodbean.getGoods_id());
            ogb.setGoods_num(goodbean.getGood_count());
            ogb.setSpecification_id(goodbean.getSpecification_id());
            orderGoodsList.add(ogb);
        }

        orderBean.setOrderGoodsBeans(orderGoodsList);
        orderList.add(orderBean);

        inserOrder.setOrderBeans(orderList);
        return inserOrder;
    }
}
