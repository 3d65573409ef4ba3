/*
 * Withdraws money from the user's wallet. It loads the balance, validates the account and amount,
 * and then asks for the pay password in a dialog before sending the request. initUI takes the
 * cached user, and initData uses its id and token to fetch wallet info. QianbaoInfo replaces
 * userBean with the answer and shows the withdrawable balance. A valid submit opens
 * OrderPayFragment. Its confirm callback builds the request, and onTixian closes that dialog,
 * shows the server's message and leaves the screen. The right title text opens the withdrawal
 * records.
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
import com.live.taoyuan.mvp.presenter.mine.TixianPresenter;
import com.live.taoyuan.mvp.view.mine.ITxianView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
public class TixianFragment extends BaseFragment<ITxianView, TixianPresenter> implements ITxianView {

    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.rightTxt)
    TextView rightTxt;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.edit_jine)
    EditText editJine;
    Unbinder unbinder;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ed_zhanghu)
    EditText edZhanghu;
    /**
     * Held so onTixian and the cancel callback can dismiss the same dialog that
     * startEditNameFragment showed.
     */
    private OrderPayFragment fragment;
    /**
     * Reused: it first holds the wallet query and is then replaced by the withdrawal request on
     * confirm.
     */
    private Map<String, String> map;
    private MerchantsBean merchantsBean;
    private String state;
    private UserBean userBean;

    public static TixianFragment newInstance(String state) {
        Bundle args = new Bundle();
        TixianFragment fragment = new TixianFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_tixian;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        titleTxt.setText("提现");
        rightTxt.setText("提现记录");
        rightTxt.setVisibility(View.VISIBLE);
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Cached login user; initData needs it before any request can go out.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
    }


    @Override
    public void initData() {
        // With no cached user, no wallet request is made and the balance label is never set.
        if (userBean != null) {
            map = new ArrayMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            getPresenter().getQianbaoInfo(map);
        }

    }

    @Override
    public TixianPresenter createPresenter() {
        return new TixianPresenter(getApp());
    }

    @Override
    public void onTixian(String data) {
        fragment.dismiss();
        ToastUtils.showToast(context.getApplicationContext(), data);
        finish();
    }

    @Override
    public void QianbaoInfo(UserBean data) {
        if (data != null) {
            userBean = data;
            // Is_use is shown as the available balance and is the value the submit check compares
            // against.
            tvUse.setText("可提现余额：¥" + data.getIs_use());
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
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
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
                if (checkInputKey()) {
                    // An amount that is not a number is refused like a blank one. If QianbaoInfo
                    // never arrived the cached user's balance is used. Example: balance 250,
                    // request 120 passes; request 80 is below the 100 minimum; request 300 exceeds
                    // the balance.
                    double yue = Double.parseDouble(userBean.getIs_use());
                    double tixian;
                    try {
                        tixian = Double.parseDouble(editJine.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast(context.getApplicationContext(), "请输入提现金额");
                        return;
                    }
                    if (tixian < 100) {
                        ToastUtils.showToast(context.getApplicationContext(), "提现金额不应小于100");
                    } else if (tixian > yue) {
                        ToastUtils.showToast(context.getApplicationContext(), "余额不足");
                    } else {
                        // The trimmed amount text is passed to the pay dialog.
                        startEditNameFragment(editJine.getText().toString().trim());
                    }
                }
                break;
            case R.id.rightTxt:
                startTixianJl("1");
                break;
        }
    }


    public void startEditNameFragment(String money) {
        fragment = OrderPayFragment.newInstance(money);
        fragment.setOkClickListener(new OrderPayFragment.OKOnclickListener() {
            @Override
            public void onOk(String payPassword) {
                // Built at confirm time, so the account and amount are read from the fields as
                // they are then, not as they were validated.
                map = new HashMap<>();
                map.put("member_id", userBean.getMember_id());
                map.put("member_token", userBean.getMember_token());
                map.put("apply_no", edZhanghu.getText().toString().trim());
                map.put("money", editJine.getText().toString().trim());
                map.put("member_pay_password", payPassword);
                getPresenter().getTixian(map);
            }

            @Override
            public void cancel() {
                fragment.dismiss();
            }
        });
        // Tagged with ZhuanzhangFragment's simple name.
        fragment.show(getFragmentManager(), ZhuanzhangFragment.class.getSimpleName());
    }

    private boolean checkInputKey() {
        boolean result = false;
        // The account is checked before the amount; the numeric rules run afterwards in
        // onViewClicked.
        if (StringUtils.isBlank(edZhanghu.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入提现账号");
        } else if (StringUtils.isBlank(editJine.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入提现金额");
        } else {
            result = true;
        }
        return result;
    }
}
