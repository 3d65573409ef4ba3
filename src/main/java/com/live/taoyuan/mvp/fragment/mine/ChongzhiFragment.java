/*
 * Collects a top-up amount and a payment channel, asks the presenter for a charge, and hands that
 * charge to the Ping++ payment screen. The two check boxes share one listener that keeps the
 * channel field in step, so submit only has to read that field and the amount box. The presenter
 * answers through onCHongzhi with the charge, or through onError, and both paths close the loading
 * dialog that submit opened. The payment outcome comes back in onActivityResult.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.ChongzhiPresenter;
import com.live.taoyuan.mvp.view.mine.IChongzhiView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值：tops up the wallet through WeChat or Alipay (Ping++).
 */
public class ChongzhiFragment extends BaseFragment<IChongzhiView, ChongzhiPresenter> implements IChongzhiView {

    Unbinder unbinder;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.rightTxt)
    TextView rightTxt;
    @BindView(R.id.edit_jine)
    EditText editJine;
    @BindView(R.id.mRadioButton_wechat)
    CheckBox mRadioButtonWechat;
    @BindView(R.id.mRadioButton_alipay)
    CheckBox mRadioButtonAlipay;

    private String state;
    /**
     * Read from the shared preference holder in initUI, so it must be set before submit. Its
     * member id and token go into every top-up request.
     */
    private UserBean userBean;
    /**
     * "wx" or "alipay"; "" while neither box is checked.
     */
    private String channel = "";

    public static ChongzhiFragment newInstance(String state) {
        Bundle args = new Bundle();
        ChongzhiFragment fragment = new ChongzhiFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_chongzhi;
    }

    @Override
    public void initUI() {
        // Runs after the views are bound. It reads the state argument, sets up the title bar and
        // its records link, and attaches the shared channel listener to both boxes.
        state = getArguments().getString("state");
        titleTxt.setText("充值");
        rightTxt.setText("充值记录");
        rightTxt.setVisibility(View.VISIBLE);
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        mRadioButtonWechat.setOnCheckedChangeListener(checkedChangeListener);
        mRadioButtonAlipay.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void initData() {

    }

    /**
     * WeChat and Alipay exclude each other; unchecking the chosen one leaves no channel.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                if (!mRadioButtonWechat.isChecked() && !mRadioButtonAlipay.isChecked()) {
                    channel = "";
                }
                return;
            }
            // Any box other than WeChat is taken as Alipay, because these two boxes are the only
            // ones given this listener.
            if (buttonView.getId() == R.id.mRadioButton_wechat) {
                // The channel is set before the other box is unchecked. For example, checking
                // WeChat while Alipay is checked sets "wx". Unchecking Alipay then calls this
                // listener again with isChecked false, but WeChat is still checked, so the channel
                // stays "wx".
                channel = "wx";
                mRadioButtonAlipay.setChecked(false);
            } else {
                channel = "alipay";
                mRadioButtonWechat.setChecked(false);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the root view that super builds, and the bound fields stay null until this
        // runs. onDestroyView releases the binding.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public ChongzhiPresenter createPresenter() {
        return new ChongzhiPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_submit, R.id.rightTxt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // The amount is checked for blankness before the channel is checked. It then goes
                // to the server as typed, minus surrounding spaces, so any number check is left to
                // the server.
                if (StringUtils.isBlank(editJine.getText())) {
                    ToastUtils.showToast(context.getApplicationContext(), "请输入充值金额");
                } else if (channel.equals("")) {
                    ToastUtils.showToast(context.getApplicationContext(), "请选择支付方式");
                } else {
                    Map<String, String> map = new HashMap<>();
                    // The request carries the member's id and token, the amount, the channel code
                    // set by the check-box listener, and a fixed "android" type.
                    map.put("member_id", userBean.getMember_id());
                    map.put("member_token", userBean.getMember_token());
                    map.put("money", editJine.getText().toString().trim());
                    map.put("channel", channel);
                    map.put("type", "android");
                    getPresenter().getChongzhi(map);
                    // The dialog is shown after the request starts. onCHongzhi or onError closes
                    // it.
                    LoadingUtil.showNoLoading(context, "提交中...");
                }
                break;
            // rightTxt is the title-bar link that initUI labels and makes visible.
            case R.id.rightTxt:
                startContent(370, "2");
                break;
        }
    }

    @Override
    public void onCHongzhi(String data) {
        // The dialog is hidden before the null check, so a null answer still dismisses it and then
        // does nothing more.
        LoadingUtil.hideLoading();
        if (data != null) {
            // The answer is a Ping++ charge for the chosen channel.
            Intent intent = new Intent(getActivity(), PaymentActivity.class);
            intent.putExtra(PaymentActivity.EXTRA_CHARGE, data);
            // The Ping++ request code lets onActivityResult tell this result apart from other
            // activities the fragment starts.
            startActivityForResult(intent, Pingpp.REQUEST_CODE_PAYMENT);
        }
    }

    /**
     * pay_result is one of success, fail, cancel or invalid; only success closes the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or with a result code other than RESULT_OK, are
        // ignored with no message.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            if ("success".equals(result)) {
                ToastUtils.showToast(context.getApplicationContext(), "充值成功");
                finish();
            } else if ("fail".equals(result)) {
                ToastUtils.showToast(context.getApplicationContext(), "充值失败");
            } else if ("cancel".equals(result)) {
                ToastUtils.showToast(context.getApplicationContext(), "取消充值");
            } else if ("invalid".equals(result)) {
                ToastUtils.showToast(context.getApplicationContext(), "请先安装微信客户端");
            }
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
        // Closes the dialog that submit opened and shows the exception's message as a toast.
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }
}
