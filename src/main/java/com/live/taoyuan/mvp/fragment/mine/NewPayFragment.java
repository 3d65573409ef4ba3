/*
 * Lets the user pay one or more orders from the wallet balance, through a Ping++ channel (WeChat
 * as "wx" or Alipay as "alipay"), or with both together. initUI reads the arguments set by
 * newInstance, and onResume asks the presenter for wallet data, which comes back through
 * QianbaoInfo. On submit, a channel-only payment goes straight to the presenter. Any wallet
 * payment first opens OrderPayFragment for a password, and its onOk sends the request. PayOrder
 * then either launches PaymentActivity with the returned charge, finishing in onActivityResult, or
 * treats the reply as a finished payment. Both success paths post a "pay_success" MessageEvent.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.fragment.pwd.OrderPayFragment;
import com.live.taoyuan.mvp.presenter.mine.NewPayPresenter;
import com.live.taoyuan.mvp.view.mine.INewpayView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewPayFragment extends BaseFragment<INewpayView, NewPayPresenter> implements INewpayView {
    @BindView(R.id.mRadioButton_wechat)
    CheckBox mRadioButtonWechat;
    @BindView(R.id.mRadioButton_alipay)
    CheckBox mRadioButtonAlipay;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    Unbinder unbinder;
    /**
     * Holds the order ids; it is sent as "order_ids" in every pay request.
     */
    String state = "";
    /**
     * Holds the amount to pay: initData shows it as the price, and it is passed to the password
     * dialog.
     */
    String type = "";
    private String channel = "";
    /**
     * Starts as "balance_pay", so the wallet counts as chosen until the wallet checkbox reports
     * unchecked; an empty string means no wallet part.
     */
    private String wal_channel = "balance_pay";
    /**
     * Only the value "1" leads to the membership check after a successful payment.
     */
    private String pay_type = "";
    private String merchants_id = "";
    private Map<String, String> map;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_usable)
    TextView tvUsable;
    @BindView(R.id.mcheck_wallet)
    CheckBox mcheckWallet;
    private OrderPayFragment fragment;
    private UserBean userBean;

    /**
     * The bundle keys must match the ones initUI reads back; "state" carries the order ids, not a
     * status.
     */
    public static NewPayFragment newInstance(String status, String type, String pay_type, String merchants_id) {
        Bundle args = new Bundle();
        NewPayFragment fragment = new NewPayFragment();
        args.putString("state", status);
        args.putString("type", type);
        args.putString("pay_type", pay_type);
        args.putString("merchants_id", merchants_id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so the member id and token are current; QianbaoInfo replaces
        // userBean again with the server's copy.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        map = new HashMap<>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        getPresenter().getQianbaoInfo(map);
        // The loading dialog stays up until QianbaoInfo or onError hides it.
        LoadingUtil.showNoLoading(context, "加载数据中...");
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_pay_new;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        type = getArguments().getString("type");
        pay_type = getArguments().getString("pay_type");
        merchants_id = getArguments().getString("merchants_id");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleTxt.setText("订单支付");

        mRadioButtonWechat.setOnCheckedChangeListener(checkedChangeListener);
        mRadioButtonAlipay.setOnCheckedChangeListener(checkedChangeListener);
        // The wallet choice is independent of the WeChat/Alipay pair, so both can be on at once
        // and give a combined payment.
        mcheckWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    wal_channel = "balance_pay";
                } else {
                    wal_channel = "";
                }
            }
        });

    }

    @Override
    public void initData() {
        // For example, a type of "25.00" is shown as "¥25.00".
        tvPrice.setText("¥" + type);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class inflates the root view; the unbinder is released in
        // onDestroyView so the views are not kept after the view is destroyed.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public NewPayPresenter createPresenter() {
        return new NewPayPresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void QianbaoInfo(UserBean data) {
        LoadingUtil.hideLoading();
        if (data != null) {
            userBean = data;
            // The usable balance is shown in brackets, for example is_use "12.5" gives "(¥12.5)".
            tvUsable.setText("(¥" + data.getIs_use() + ")");
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());

    }

    /**
     * How s is read depends on channel when the reply arrives: with a channel, s is a Ping++
     * charge; with no channel (wallet only), s is a message, and the payment is taken as done.
     */
    @Override
    public void PayOrder(String s) {
        LoadingUtil.hideLoading();
        if (s != null) {
            if (!channel.equals("")) {
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                intent.putExtra(com.pingplusplus.android.PaymentActivity.EXTRA_CHARGE, s);
                startActivityForResult(intent, com.pingplusplus.android.Pingpp.REQUEST_CODE_PAYMENT);
            } else {
                ToastUtils.showToast(context.getApplicationContext(), s);
                EventBus.getDefault().post(new MessageEvent("pay_success"));
                // Only pay_type "1" checks membership: is_member "0" opens the add-VIP flow for
                // merchants_id and then closes, "1" just closes, and any other value leaves the
                // screen open.
                if ("1".equals(pay_type)) {
                    if ("0".equals(userBean.getIs_member())) {
                        startAddVip(merchants_id, "");
                        finish();
                    } else if ("1".equals(userBean.getIs_member())) {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        Log.i("dfc", "onViewClicked: 余额" + wal_channel + "=======微信支付宝" + channel);
        // Neither the wallet nor a channel is chosen, so no request is built.
        if (wal_channel.equals("") && channel.equals("")) {
            ToastUtils.showToast(context.getApplicationContext(), "请选择支付方式");
        } else {
            // Used only in the channel-only branch; the wallet branches build their own map in
            // onOk once the password is known.
            Map<String, String> pay_map = new HashMap<>();
            pay_map.put("member_id", userBean.getMember_id());
            pay_map.put("member_token", userBean.getMember_token());
            pay_map.put("order_ids", state);
            pay_map.put("type", "android");
            // Any wallet payment needs the pay password first
            if (!wal_channel.equals("") && !channel.equals("")) {
                startEditNameFragment(type);
            } else if (!wal_channel.equals("") && channel.equals("")) {
                startEditNameFragment(type);

            } else if (wal_channel.equals("") && !channel.equals("")) {
                // Without the wallet, no pay password is needed, so the request goes out at once.
                pay_map.put("channel", channel);
                getPresenter().getPayOrder(pay_map);
                LoadingUtil.showNoLoading(context, "提交中...");

            }
            Log.i("DanmakuTextureView", "onViewClicked: " + wal_channel + channel);
        }

    }

    /**
     * Shows the password dialog with the given price. The request is built only when the user
     * confirms, using whatever wallet and channel choices hold at that moment.
     */
    public void startEditNameFragment(String price) {
        fragment = OrderPayFragment.newInstance(price);
        fragment.setOkClickListener(new OrderPayFragment.OKOnclickListener() {

            @Override
            public void onOk(String content) {
                // Replaces the shared map field, so the map from onResume is not reused here.
                map = new HashMap<>();
                map.put("member_id", userBean.getMember_id());
                map.put("member_token", userBean.getMember_token());
                map.put("order_ids", state);
                map.put("type", "android");
                map.put("member_pay_password", content);
                if (!wal_channel.equals("") && !channel.equals("")) {
                    // Both sources are joined with a comma, for example "balance_pay,wx".
                    map.put("channel", wal_channel + "," + channel);
                } else if (!wal_channel.equals("") && channel.equals("")) {
                    map.put("channel", wal_channel);

                } else if (wal_channel.equals("") && !channel.equals("")) {
                    map.put("channel", channel);
                }
                getPresenter().getPayOrder(map);
                LoadingUtil.showNoLoading(context, "提交中...");
            }

            @Override
            public void cancel() {
                // Only the cancel path dismisses the dialog here; onOk leaves it to the dialog
                // itself.
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), ZhuanzhangFragment.class.getSimpleName());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the Ping++ payment screen are handled; other request codes are
        // ignored.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // pay_result is one of "success", "fail", "cancel" or "invalid"; any other value
                // shows no toast.
                String result = data.getExtras().getString("pay_result");
                if (result.equals("success")) {
                    ToastUtils.showToast(context.getApplicationContext(), "支付成功");
                    EventBus.getDefault().post(new MessageEvent("pay_success"));
                    // Same follow-up as the wallet-only success in PayOrder, so both paths end the
                    // same way.
                    if (pay_type.equals("1")) {
                        if ("0".equals(userBean.getIs_member())) {
                            startAddVip(merchants_id, "");
                            finish();
                        } else if ("1".equals(userBean.getIs_member())) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else if (result.equals("fail")) {
                    ToastUtils.showToast(context.getApplicationContext(), "支付失败");

                } else if (result.equals("cancel")) {
                    ToastUtils.showToast(context.getApplicationContext(), "取消支付");

                } else if (result.equals("invalid")) {
                    // "invalid" is reported here as the WeChat client not being installed.
                    ToastUtils.showToast(context.getApplicationContext(), "请先安装微信客户端");

                }
                String errorMsg = data.getExtras().getString("error_msg");
            }
        }
    }

    // WeChat and Alipay exclude each other; either may also be left unchecked
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
            // Each branch tells the two boxes apart by view id; the wallet box has its own
            // listener and never reaches here.
            switch (checkBox.getId()) {
                case R.id.mRadioButton_wechat:

                    Log.i("dfc", "onCheckedChanged:mRadioButton_wechat ====" + isChecked);
                    if (!isChecked) {
                        // Removing the listener before setChecked keeps this programmatic change
                        // from calling back into this method; the listener is put back right
                        // after.
                        mRadioButtonWechat.setOnCheckedChangeListener(null);
                        mRadioButtonWechat.setChecked(isChecked);
                        mRadioButtonWechat.setOnCheckedChangeListener(checkedChangeListener);
                        channel = "";
                    } else {
                        // Checking WeChat unchecks Alipay silently, so Alipay's unchecked branch
                        // cannot clear channel after it is set to "wx" below.
                        mRadioButtonAlipay.setOnCheckedChangeListener(null);
                        // Inside this branch isChecked is true, so this always unchecks Alipay.
                        mRadioButtonAlipay.setChecked(isChecked ? false : true);
                        mRadioButtonAlipay.setOnCheckedChangeListener(checkedChangeListener);
                        channel = "wx";
                    }

                    break;
                case R.id.mRadioButton_alipay:
                    Log.i("dfc", "onCheckedChanged:mRadioButton_alipay ====" + isChecked);
                    if (!isChecked) {
                        mRadioButtonAlipay.setOnCheckedChangeListener(null);
                        mRadioButtonAlipay.setChecked(isChecked);
                        mRadioButtonAlipay.setOnCheckedChangeListener(checkedChangeListener);
                        channel = "";
                    } else {
                        mRadioButtonWechat.setOnCheckedChangeListener(null);
                        // As with WeChat above, WeChat is unchecked silently, so channel ends as
                        // "alipay" and not "".
                        mRadioButtonWechat.setChecked(isChecked ? false : true);
                        mRadioButtonWechat.setOnCheckedChangeListener(checkedChangeListener);
                        channel = "alipay";
                    }
                    break;
            }
        }
    };
}
