/*
 * Sends money from the stored user to another account after a pay-password check. initData asks
 * for wallet info, and QianbaoInfo swaps userBean for the returned user and shows the usable
 * balance. Pressing submit checks for a login, checks that account and amount are not blank, and
 * opens OrderPayFragment with the amount. That dialog's onOk builds the transfer map with the
 * password and calls getZhuanzhang, and onZhuanzhang closes the dialog, shows the server message
 * and closes the screen. userBean, map and fragment are shared by these steps.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.live.taoyuan.mvp.presenter.mine.ZhuanzhangPresenter;
import com.live.taoyuan.mvp.view.mine.ZhuanzhangView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.HashMap;
import java.util.Map;

public class ZhuanzhangFragment extends BaseFragment<ZhuanzhangView, ZhuanzhangPresenter>
        implements ZhuanzhangView {

    Unbinder unbinder;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.rightTxt)
    TextView rightTxt;
    @BindView(R.id.ed_zhanghu)
    EditText edZhanghu;
    @BindView(R.id.edit_jine)
    EditText editJine;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private UserBean userBean;
    /**
     * Reused for the wallet query and the transfer; each request replaces it with a new map.
     */
    private Map<String, String> map;
    private MerchantsBean merchantsBean;
    /**
     * Kept so that cancel and onZhuanzhang can dismiss the dialog; it is only assigned in
     * startEditNameFragment.
     */
    private OrderPayFragment fragment;
    private String state;


    @BindView(R.id.subTitle)
    TextView subTitle;

    public static ZhuanzhangFragment newInstance(String state) {
        Bundle args = new Bundle();

        ZhuanzhangFragment fragment = new ZhuanzhangFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_zhuanzhang;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        titleTxt.setText("转账");
        rightTxt.setText("转账记录");
        rightTxt.setVisibility(View.VISIBLE);

        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // May stay null with no stored user; initData and the submit button both check for that.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
    }

    @Override
    public void initData() {
        // Without a stored user no wallet query is made, and a transfer first sends the user to
        // login.
        if (userBean != null) {
            map = new ArrayMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            getPresenter().getQianbaoInfo(map);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public ZhuanzhangPresenter createPresenter() {
        return new ZhuanzhangPresenter(getApp());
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
        // Errors only show their message; the password dialog is not dismissed here, so it stays
        // on screen after a failed transfer.
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @OnClick({R.id.tv_submit, R.id.rightTxt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Checks the stored user, not the wallet response, so a logged-out user goes to
                // login before any input is checked.
                if (userBean == null) {
                    startLogin("");
                    return;
                }
                if (checkInputKey()) {
                    // Only blankness is checked, so the trimmed amount text goes to the dialog
                    // exactly as typed.
                    startEditNameFragment(editJine.getText().toString().trim());
                }
                break;
            case R.id.rightTxt:
                // The title bar's right text, labelled as the transfer records in initUI, opens
                // that screen.
                startZhuanzhangJl("");
                break;
        }
    }


    /**
     * Each call creates a new dialog and replaces the old reference, so later dismiss calls act on
     * the newest one.
     */
    public void startEditNameFragment(String money) {
        fragment = OrderPayFragment.newInstance(money);
        fragment.setOkClickListener(new OrderPayFragment.OKOnclickListener() {
            @Override
            public void onOk(String payPassword) {
                // Account and amount are read again when the password is confirmed, not when
                // submit was pressed, and the member fields come from userBean, which may already
                // hold the wallet response.
                map = new HashMap<>();
                map.put("member_id", userBean.getMember_id());
                map.put("member_token", userBean.getMember_token());
                map.put("member_account",edZhanghu.getText().toString().trim());
                map.put("transfer_money",editJine.getText().toString().trim());
                map.put("member_pay_password",payPassword);
                getPresenter().getZhuanzhang(map);
            }

            @Override
            public void cancel() {
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), ZhuanzhangFragment.class.getSimpleName());
    }

    @Override
    public void onZhuanzhang(String data) {
        // The field is set by the time this runs, because a transfer is only sent from the
        // dialog's onOk.
        fragment.dismiss();
        ToastUtils.showToast(context.getApplicationContext(), data);
        finish();
    }

    @Override
    public void QianbaoInfo(UserBean data) {
        if (data != null) {
            // Later transfers use this response's member_id and member_token in place of the
            // stored ones.
            userBean = data;
            tvUse.setText("可用余额：¥" + data.getIs_use());
        }
    }


    /**
     * Checks the account before the amount and shows a single message: with both blank, only the
     * account prompt appears.
     */
    private boolean checkInputKey() {
        boolean flag = true;
        if (StringUtils.isBlank(edZhanghu.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入对方账号");
            flag = false;
        } else if (StringUtils.isBlank(editJine.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入转账金额");
            flag = false;
        }
        return flag;
    }


}
