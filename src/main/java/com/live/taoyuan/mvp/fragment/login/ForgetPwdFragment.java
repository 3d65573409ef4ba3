/*
 * Resets the login password of the user already stored on the device by means of an SMS code.
 * initData reads that user and shows its account with four digits masked. The code button starts a
 * 60-second countdown and asks LoginPresenter for a code of type forget_password. The update
 * button validates the form and sends account, new password and code to getForgetPwd. The
 * presenter answers through onForgetpwd or onError, and both hide the progress bar. Both buttons
 * open login when no user is stored.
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
import com.live.taoyuan.mvp.presenter.login.LoginPresenter;
import com.live.taoyuan.mvp.view.login.ILoginView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdFragment extends BaseFragment<ILoginView, LoginPresenter> implements ILoginView {

    @BindView(R.id.progress)
    ProgressBar progress;
    Unbinder unbinder;
    /**
     * Rebuilt on each valid submit and passed whole to the presenter.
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
    /**
     * Countdown shown on the code button; the timer lowers it per tick and onFinish sets it back
     * to 60.
     */
    private int count = 60;
    /**
     * Ticks once a second for a minute, writing into tvGetCode, which initUI must have found
     * before the first start.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Decrement comes first, so the label reads 59 on the first tick of a run that started
            // at 60.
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
     * Looked up with findView in initUI rather than bound by annotation; the timer callbacks use
     * it.
     */
    TextView tvGetCode;


    /**
     * The bundle is empty, so this screen takes no arguments and gets the account from the stored
     * user.
     */
    public static ForgetPwdFragment newInstance() {
        Bundle args = new Bundle();
        ForgetPwdFragment fragment = new ForgetPwdFragment();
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
        // Must run before any timer start, because onTick and onFinish both write to this view.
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
                    // Visible-password variation lets the user read what was typed.
                    editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // The password variation with the text class masks the input again.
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
        // Loaded once; a null here makes both buttons redirect to login.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        if (userBean!=null) {
            tvPhone.setText(userBean.getMember_account());
            // Masking applies only when the account has more than six characters: indexes 3
            // through 6 become asterisks, so a seven-character 1234567 shows as 123****.
            if (!TextUtils.isEmpty(userBean.getMember_account()) && userBean.getMember_account().length() > 6) {
                StringBuilder sb = new StringBuilder();
                for (int i=0;i<userBean.getMember_account().length();i++){
                    char phone = userBean.getMember_account().charAt(i);
                    if (i>=3&&i<=6) {
                        sb.append('*');
                    }else {
                        sb.append(phone);
                    }
                }
               tvPhone.setText(sb.toString());
            }
        }
    }

    @Override
    public LoginPresenter createPresenter() {

        return new LoginPresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Clears the spinner from a pending update and shows the error message.
        progress.setVisibility(View.GONE);
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    /**
     * Required by ILoginView; this screen does nothing with the user result.
     */
    @Override
    public void onGetUser(UserBean bean) {

    }

    @Override//忘记密码返回数据
    public void onForgetpwd(String result) {
        progress.setVisibility(View.GONE);
        // A null or empty result keeps the form open with the spinner hidden; otherwise the
        // message is shown and the screen closes.
        if (result != null && !result.equals("")) {
            ToastUtils.showToast(context.getApplicationContext(), result);
            finish();

        }
    }

    @Override//获取验证码返回
    public void onGetSMS(String reuslt) {

    }

    /**
     * Returns false on the first failing check and shows one toast for it, in the order new
     * password, confirmation, code, then matching passwords.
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
            // Invokes the finish callback itself, which resets count to 60 and the button to its
            // initial label and clickable state.
            timer.onFinish();
        }
    }


    @OnClick({R.id.tv_update, R.id.tv_get_code})
    public void onViewClicked(View view) {
        // Both actions need the stored account, so a missing user goes to login first.
        if (userBean == null) {
            startLogin("");
            return;
        }
        switch (view.getId()) {
            case R.id.tv_get_code://获取验证码
                // The countdown begins regardless of whether the SMS request later succeeds.
                timer.start();
                getPresenter().getSMS(userBean.getMember_account(), "forget_password");
                break;
            case R.id.tv_update://修改密码
                if (checkInputKey()) {
                    progress.setVisibility(View.VISIBLE);
                    map = new HashMap<>();
                    // Unlike the payment-password screen, only account, new login password and
                    // code are sent, with no member id or token.
                    map.put("member_account", userBean.getMember_account());
                    map.put("member_password", editPassword.getText().toString().trim());
                    map.put("code", editCode.getText().toString().trim());
                    getPresenter().getForgetPwd(map);
                }
                break;
        }
    }
}
