/*
 * Lets a signed-in user reset the payment password using an SMS code. initData loads the stored
 * user and shows its account with the middle digits masked. A tap on the code button starts a
 * 60-second countdown and asks PayPwdPresenter to send a code of type pay_password. A tap on the
 * update button runs checkInputKey, shows the progress bar and hands a form map to the presenter,
 * which then calls onForgetpwd or onError; both hide the progress bar again. Without a stored
 * user, both buttons open login instead.
 */
package com.live.taoyuan.mvp.fragment.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.login.PayPwdPresenter;
import com.live.taoyuan.mvp.view.login.IPayPwdView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.HashMap;
import java.util.Map;

public class ForgetPayPwdFragment extends BaseFragment<IPayPwdView, PayPwdPresenter> implements IPayPwdView {

    @BindView(R.id.progress)
    ProgressBar progress;
    Unbinder unbinder;
    /**
     * Form fields for the reset request; a fresh map is built on every valid submit, so nothing
     * from an earlier attempt carries over.
     */
    Map<String, String> map;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.edit_password2)
    EditText editPassword2;
    @BindView(R.id.login_eyeopen)
    CheckBox loginEyeopen;
    @BindView(R.id.login_eyeopen2)
    CheckBox loginEyeopen2;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    private String state;
    /**
     * Seconds left on the code button; only the timer callbacks change it, and onFinish puts it
     * back to 60 for the next run.
     */
    private int count = 60;
    /**
     * Calls onTick every 1000 ms over 60000 ms; its callbacks write to tvGetCode, so it must not
     * start before initUI has looked that view up.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The count drops before it is shown, so after a start with count at 60 the first tick
            // reads 59 seconds, then 58, and so on.
            count--;
            tvGetCode.setClickable(false);
            tvGetCode.setText(count + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            count = 60;
            tvGetCode.setClickable(true);
            tvGetCode.setText("获取验证码");
        }
    };
    /**
     * Not bound by annotation; initUI fills it with findView, and both timer callbacks need it
     * set.
     */
    TextView tvGetCode;


    /**
     * Stores the state value in the arguments bundle so initUI can read it back once the fragment
     * is created.
     */
    public static ForgetPayPwdFragment newInstance(String state) {
        Bundle args = new Bundle();
        ForgetPayPwdFragment fragment = new ForgetPayPwdFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {

        return R.layout.fragment_forget_pwd;
    }


    private UserBean userBean;

    @Override
    public void initUI() {
        // getArguments is null when the fragment was not built through newInstance, and this line
        // then throws.
        state = getArguments().getString("state");
        tvGetCode = findView(R.id.tv_get_code);
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        loginEyeopen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The visible-password variation shows the typed characters in clear text.
                    editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // The password variation with the text class hides the characters again.
                    editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });
        loginEyeopen2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editPassword2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    editPassword2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The stored user is read once here; onViewClicked later takes the account, id and token
        // from it, and redirects to login when it is null.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        if (userBean != null) {
            tvPhone.setText(userBean.getMember_account());
            // Accounts longer than six characters get positions 3 to 6 replaced by asterisks, e.g.
            // 13812345678 becomes 138****5678; shorter accounts keep the full text set just above.
            if (!TextUtils.isEmpty(userBean.getMember_account()) && userBean.getMember_account().length() > 6) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < userBean.getMember_account().length(); i++) {
                    char phone = userBean.getMember_account().charAt(i);
                    if (i >= 3 && i <= 6) {
                        sb.append('*');
                    } else {
                        sb.append(phone);
                    }
                }
                tvPhone.setText(sb.toString());
            }
        }

    }

    @Override
    public PayPwdPresenter createPresenter() {

        return new PayPwdPresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        progress.setVisibility(View.GONE);
        // Hides the spinner shown by the update tap and shows the error message as a toast.
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }


    @Override//忘记密码返回数据
    public void onForgetpwd(String result) {
        progress.setVisibility(View.GONE);
        if (result != null && !result.equals("")) {
            ToastUtils.showToast(context.getApplicationContext(), result);
            finish();

        }
    }

    @Override//获取验证码返回
    public void onGetSMS(String reuslt) {

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears: new
     * password, confirmation, SMS code, then whether both passwords match.
     */
    private boolean checkInputKey() {
        boolean isSuccess = true;
        if (StringUtils.isBlank(editPassword.getText().toString().trim())) {
            isSuccess = false;
            ToastUtils.showToast(context.getApplicationContext(), "请输入密码");
        } else if (StringUtils.isBlank(editPassword2.getText().toString().trim())) {
            isSuccess = false;
            ToastUtils.showToast(context.getApplicationContext(), "请输入确认密码");
        } else if (StringUtils.isBlank(editCode.getText().toString().trim())) {
            isSuccess = false;
            ToastUtils.showToast(context.getApplicationContext(), "请输入验证码");
        } else if (!editPassword.getText().toString().trim().equals(editPassword2.getText().toString().trim())) {
            isSuccess = false;
            ToastUtils.showToast(context.getApplicationContext(), "两次密码输入不一致");
        }
        return isSuccess;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Calls the timer's onFinish callback directly, which sets count back to 60 and
            // restores the code button's label and clickability.
            timer.onFinish();
        }
    }


    @OnClick({R.id.tv_update, R.id.tv_get_code})
    public void onViewClicked(View view) {
        // Without a stored user neither action can fill in the account, so both buttons open login
        // instead.
        if (userBean == null) {
            startLogin("");
            return;
        }
        switch (view.getId()) {
            case R.id.tv_get_code://获取验证码
                // The countdown starts before the request is sent and does not depend on its
                // result; onError leaves the timer running.
                timer.start();
                getPresenter().getSMS(userBean.getMember_account(), "pay_password");
                break;
            case R.id.tv_update://修改支付密码
                if (checkInputKey()) {
                    progress.setVisibility(View.VISIBLE);
                    // The request carries the stored user's id, token and account, plus the
                    // trimmed new payment password and SMS code.
                    map = new HashMap<>();
                    map.put("member_id", userBean.getMember_id());
                    map.put("member_token", userBean.getMember_token());
                    map.put("member_account", userBean.getMember_account());
                    map.put("member_pay_password", editPassword.getText().toString().trim());
                    map.put("code", editCode.getText().toString().trim());
                    getPresenter().getForgetPwd(map);
                }
                break;
        }
    }
}
