/*
 * Lets a logged-in member pay a merchant an amount typed by hand, from the wallet balance, a
 * third-party channel ("alipay" or "wx"), or both together. initUI reads the merchant id from the
 * arguments and wires the channel checkboxes. initData asks the presenter for the user and the
 * merchant, and their callbacks fill in the balance and the merchant name. Submitting checks the
 * amount and the chosen channels, then opens an OrderPayFragment dialog for the pay password,
 * whose onOk sends the order through getPPay. onPPay either starts PaymentActivity with the
 * returned charge or, for wallet-only, closes the page, and both paths send a member whose
 * is_member is "0" to startAddVip.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.fragment.pwd.OrderPayFragment;
import com.live.taoyuan.mvp.presenter.mine.SaoPayPresenter;
import com.live.taoyuan.mvp.view.mine.ISaoPayView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import java.util.HashMap;
import java.util.Map;

public class SaoPayFragment extends BaseFragment<ISaoPayView, SaoPayPresenter> implements ISaoPayView {


    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mcheck_wallet)
    CheckBox mcheckWallet;
    @BindView(R.id.tv_usable)
    TextView tvUsable;
    @BindView(R.id.mRadioButton_wechat)
    CheckBox mRadioButtonWechat;
    @BindView(R.id.mRadioButton_alipay)
    CheckBox mRadioButtonAlipay;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    Unbinder unbinder;
    @BindView(R.id.tv_merchants)
    TextView tvMerchants;
    @BindView(R.id.edit_jine)
    EditText editJine;

    private UserBean userBean;
    private String state;
    private String merchants_id = "";//商家ID;
    /**
     * Shared request map; each request assigns a new map object, so a map already handed to the
     * presenter is not changed by later requests.
     */
    private Map<String, String> map;

    //第三方支付（支付宝 / 微信）
    private String channel = "";
    //钱包支付
    private String wal_channel = "balance_pay";
    /**
     * Latest copy of the user; its is_use drives the wallet balance check and its is_member picks
     * what happens after a successful payment.
     */
    private UserBean userBean_nifo;
    /**
     * Password dialog currently shown, kept so its cancel callback can dismiss it.
     */
    private OrderPayFragment fragment;

    /**
     * Both values travel in the fragment arguments, which initUI reads back, so they survive the
     * fragment being recreated by the system.
     */
    public static SaoPayFragment newInstance(String state, String merchants_id) {
        Bundle args = new Bundle();
        SaoPayFragment fragment = new SaoPayFragment();
        args.putString("state", state);
        args.putString("merchants_id", merchants_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_pay_sao;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        merchants_id = getArguments().getString("merchants_id");
        titleTxt.setText("支付");

        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null user means nobody is logged in: initData then skips the user request and tapping
        // submit goes to login instead.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        // The saved user stands in for the server's copy until onGetUser brings it.
        userBean_nifo = userBean;

        mRadioButtonWechat.setOnCheckedChangeListener(checkedChangeListener);
        mRadioButtonAlipay.setOnCheckedChangeListener(checkedChangeListener);
        // The wallet box is independent of the two third-party boxes, so wallet can be combined
        // with either one; wal_channel starts as "balance_pay", so the wallet counts as chosen
        // until this box is unchecked.
        mcheckWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    wal_channel = "balance_pay";

                } else {

                    wal_channel = "";
                }


            }
        });
    }

    @Override
    public void initData() {

        if (userBean != null) {

            // The saved member_id and member_token identify the user to getUser.
            map = new ArrayMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());

            getPresenter().getUser(map);
        }
        // Merchant details are requested whether or not anyone is logged in, so the merchant name
        // shows either way.
        map = new ArrayMap<>();
        map.put("merchants_id", merchants_id);//商家ID
        getPresenter().onMerchantsdetail(map);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        //绑定ButterKnife
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public SaoPayPresenter createPresenter() {
        return new SaoPayPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView so they are not held after the view is gone.
        unbinder.unbind();//解绑ButterKnife  

    }

    @Override
    public void onGetUser(UserBean  data) {
        // Clears any loading indicator, such as the one shown on submit.
        LoadingUtil.hideLoading();
        if (data!=null){
            userBean_nifo=data;
            // Shows the wallet balance, e.g. is_use "20.50" appears as "(¥20.50)".
            tvUsable.setText("(\u00a5" + data.getIs_use() + ")");
        }

    }

    @Override
    public void onYuePay(String data) {

    }

    @Override
    public void onPPay(String data) {
        LoadingUtil.hideLoading();
        if (data!=null){
            // channel is read when the response arrives, so a non-empty value means data is a
            // charge for PaymentActivity, while an empty one means the payment was wallet-only and
            // data is a message to show.
            if (!channel.equals("")  ){
                //调用ping，支付
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
                startActivityForResult(intent, Pingpp.REQUEST_CODE_PAYMENT);
            }else {
                ToastUtils.showToast(context.getApplicationContext(), data);

                // An is_member value other than "0" or "1", or null, leaves the page open.
                if ("0".equals(userBean_nifo.getIs_member())) {
                    startAddVip( merchants_id ,"");
                    finish();
                } else if ("1".equals(userBean_nifo.getIs_member())){
                    finish();
                }

            }
        }

    }

    @Override
    public void onMerchantsDetail(MerchantsBean data) {
        if (data!=null){
            tvMerchants.setText(data.getMerchants_name());
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Hides the loading indicator so a failed request does not leave it showing, then shows
        // the error message.
        LoadingUtil.hideLoading();
        Log.i("dfc", "onError: "+e.getMessage());
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // Without a saved user there is no member_id or token to send, so the user is sent to log
        // in first.
        if (userBean == null) {
            startLogin("");
            return;
        }
        if (checkInputKey()){
            // Both empty means no channel at all is selected.
            if (wal_channel.equals("")&& channel.equals("")){
                ToastUtils.showToast(context.getApplicationContext(),"请选择支付方式" );
            }else {
                // Wallet plus a third-party channel skips the balance check and goes straight to
                // the password dialog.
                if (!wal_channel.equals("")&& !channel.equals("")){
                    startEditNameFragment(editJine.getText().toString().trim());
                }else if (!wal_channel.equals("")&& channel.equals("")){
                    // Wallet-only payments are checked against the balance shown in tvUsable, for
                    // example is_use "20.50" and an amount of 30 gives the insufficient-balance
                    // toast. An amount that is not a number is refused like a blank one.
                    double is_use = Double.parseDouble(userBean_nifo.getIs_use());
                    double jine;
                    try {
                        jine = Double.parseDouble(editJine.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast(context.getApplicationContext(), "请输入支付金额");
                        return;
                    }
                    if (jine>is_use){
                        ToastUtils.showToast(context.getApplicationContext(),"余额不足" );
                        return;
                    }
                    startEditNameFragment(editJine.getText().toString().trim());
                }else if (wal_channel.equals("")&&!channel.equals("")){
                    startEditNameFragment(editJine.getText().toString().trim());
                }
                Log.i("dfc", "onViewClicked: "+wal_channel+channel);
            }

        }



    }

    /**
     * Makes the WeChat and Alipay boxes act as one radio group, with channel holding "alipay",
     * "wx" or "" for none. Each listener is removed before setChecked and restored after, so
     * changing one box from code does not fire this listener again and overwrite channel. For
     * example, checking Alipay while WeChat is checked unchecks WeChat silently and leaves channel
     * "alipay".
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            switch (buttonView.getId()) {
                case R.id.mRadioButton_alipay: {
                    if (isChecked) {
                        mRadioButtonWechat.setOnCheckedChangeListener(null);
                        mRadioButtonWechat.setChecked(!isChecked);
                        mRadioButtonWechat.setOnCheckedChangeListener(checkedChangeListener);
                        channel = "alipay";
                    }else {

                        // Unchecking reapplies false with the listener detached and clears
                        // channel, so no third-party channel is left selected.
                        mRadioButtonAlipay.setOnCheckedChangeListener(null);
                        mRadioButtonAlipay.setChecked(isChecked);
                        mRadioButtonAlipay.setOnCheckedChangeListener(checkedChangeListener);
                        channel = "";
                    }

                    break;
                }
                case R.id.mRadioButton_wechat: {
                    if (isChecked) {

                        mRadioButtonAlipay.setOnCheckedChangeListener(null);
                        mRadioButtonAlipay.setChecked(!isChecked);
                        mRadioButtonAlipay.setOnCheckedChangeListener(checkedChangeListener);
                        channel = "wx";
                    }else {
                        mRadioButtonWechat.setOnCheckedChangeListener(null);
                        mRadioButtonWechat.setChecked(isChecked);
                        mRadioButtonWechat.setOnCheckedChangeListener(checkedChangeListener);
                        channel = "";
                    }
                    break;
                }


            }
        }
    };



    //展示弹窗
    public void startEditNameFragment(String money) {

        // money is only passed to the dialog; the amount actually sent is read again from editJine
        // in onOk.
        fragment = OrderPayFragment.newInstance( money);
        fragment.setOkClickListener(new OrderPayFragment.OKOnclickListener() {
            @Override
            public void onOk(String pwd) {
                // A new map per confirmation, holding the order fields together with the password
                // typed in the dialog.
                map = new HashMap<>();
                map.put("member_id", userBean.getMember_id());
                map.put("member_token", userBean.getMember_token());
                map.put("order_actual_price", editJine.getText().toString().trim());
                map.put("type", "android");

                map.put("merchants_id", merchants_id);
                map.put("member_pay_password", pwd);
                // Channel combinations are joined with a comma, e.g. wallet plus WeChat sends
                // "balance_pay,wx" and wallet alone sends "balance_pay".
                if (!wal_channel.equals("")&& !channel.equals("")){
                    map.put("channel", wal_channel+","+channel);
                }else if (!wal_channel.equals("")&& channel.equals("")){
                    map.put("channel", wal_channel);
                }else if (wal_channel.equals("")&&!channel.equals("")){
                    map.put("channel", channel);
                }

                getPresenter().getPPay(map);
                // Shown once the request is sent; onPPay or onError hides it again.
                LoadingUtil.showNoLoading(context,"提交中...");
            }

            @Override
            public void cancel() {
                fragment.dismiss();
            }
        });
        // The class name only serves as the fragment tag for this dialog.
        fragment.show(getFragmentManager(), ZhuanzhangFragment.class.getSimpleName());

    }

    private boolean checkInputKey() {
        // Only rejects a blank amount; text that is not a number is caught later, and only on the
        // wallet-only path.
        if (StringUtils.isBlank(editJine.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入支付金额");
            return false;
        }
        return true;
    }
    /**
     * onActivityResult 获得支付结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // pay_result values other than the four handled here show no message.
                if (result.equals("success")){
                    ToastUtils.showToast(context.getApplicationContext(), "支付成功");
                    // Same follow-up as a wallet-only success in onPPay: a member with is_member
                    // "0" is sent to startAddVip, one with "1" simply closes the page.
                    if ("0".equals(userBean_nifo.getIs_member())) {
                        startAddVip( merchants_id ,"");
                        finish();
                    } else if ("1".equals(userBean_nifo.getIs_member())){
                        finish();
                    }
                }else if (result.equals("fail")){
                    ToastUtils.showToast(context.getApplicationContext(), "支付失败");
                }else if (result.equals("cancel")){
                    ToastUtils.showToast(context.getApplicationContext(), "取消支付");
                }else if (result.equals("invalid")){
                    ToastUtils.showToast(context.getApplicationContext(), "请先安装微信客户端");
                }
                data.getExtras().getString("error_msg");


            }

        }
    }
}
