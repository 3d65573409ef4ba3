/*
 * Creates an account from a phone number, an SMS code and a password typed twice, through
 * RegisterPresenter and the IRegisterView callbacks. The get-code link needs a phone number first.
 * It then starts a 60-second countdown that locks the link and asks the presenter for a code with
 * the "register" purpose. The register link checks every field, shows the progress bar and sends
 * account, password and code. onRegister or onError hides the bar, and a non-null user is stored,
 * announced with "updata_info" on the EventBus and the screen closed.
 */
package com.live.taoyuan.mvp.fragment.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.login.RegisterPresenter;
import com.live.taoyuan.mvp.view.login.IRegisterView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registration: phone, SMS code, password twice. The new user is kept as the signed-in user.
 */
public class RegisterFragment extends BaseFragment<IRegisterView, RegisterPresenter> implements IRegisterView {

    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.edit_phone)
    EditText editPhone;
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
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    /**
     * The number of seconds shown on the get-code link. Each tick lowers it by one, and onFinish
     * puts it back to 60 so the next send counts down from the top again.
     */
    private int count = 60;
    /**
     * Runs for 60 seconds with a tick each second. The first tick arrives right after start, so
     * the label first reads 59 seconds before resend. Every tick makes the link unclickable, and
     * onFinish makes it clickable again with the original text.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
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
     * The arguments bundle stays empty; nothing is read back from it.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(getApp());
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_register;
    }

    @Override
    public void initUI() {
        titleTxt.setText("注册");
        // Each eye checkbox toggles only its own password field between plain text and the masked
        // text-class password type.
        loginEyeopen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editPassword.setInputType(isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        });
        loginEyeopen2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editPassword2.setInputType(isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Hides the progress bar shown by a register tap and toasts the error's message.
        progress.setVisibility(View.GONE);
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void onRegister(UserBean userBean) {
        progress.setVisibility(View.GONE);
        // A null user only hides the bar. A non-null user becomes the stored current user,
        // subscribers get "updata_info", and the screen closes after the success toast.
        if (userBean != null) {
            SpSingleInstance.getSpSingleInstance().setUserBean(userBean);
            EventBus.getDefault().post(new MessageEvent("updata_info"));
            ToastUtils.showToast(context.getApplicationContext(), "注册成功");
            finish();
        }
    }

    @Override
    public void onGetSMS(String string) {
        // Only confirms that the code was sent. The countdown was already started when the link
        // was tapped.
        ToastUtils.showToast(context.getApplicationContext(), "发送成功");
    }

    /**
     * Checks the fields in screen order and stops at the first problem with a single toast: phone,
     * code, password, confirmation, then whether the two passwords match. Both passwords are
     * trimmed before comparing, so "abc " and "abc" count as the same.
     */
    private boolean checkInputKey() {
        boolean isSuccess = true;
        if (StringUtils.isBlank(editPhone.getText().toString().trim())) {
            isSuccess = false;
            ToastUtils.showToast(context.getApplicationContext(), "请输入手机号");
        } else if (StringUtils.isBlank(editCode.getText().toString().trim())) {
            isSuccess = false;
            ToastUtils.showToast(context.getApplicationContext(), "请输入验证码");
        } else if (StringUtils.isBlank(editPassword.getText().toString().trim())) {
            isSuccess = false;
            ToastUtils.showToast(context.getApplicationContext(), "请输入密码");
        } else if (StringUtils.isBlank(editPassword2.getText().toString().trim())) {
            isSuccess = false;
            ToastUtils.showToast(context.getApplicationContext(), "请输入确认密码");
        } else if (!editPassword.getText().toString().trim().equals(editPassword2.getText().toString().trim())) {
            isSuccess = false;
            ToastUtils.showToast(context.getApplicationContext(), "两次密码输入不一致");
        }
        return isSuccess;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that no tick or finish callback touches tvGetCode after the
        // fragment is gone.
        timer.cancel();
    }

    @OnClick({R.id.iconImg, R.id.tv_get_code, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iconImg:
                finish();
                break;
            case R.id.tv_get_code://获取验证码
                // A code can only be requested for a non-blank phone. A blank one just toasts and
                // starts no timer.
                if (StringUtils.isBlank(editPhone.getText().toString().trim())) {
                    ToastUtils.showToast(context.getApplicationContext(), "请输入手机号");
                } else {
                    // The countdown starts before the request is handed over and does not depend
                    // on its result, so the link stays locked for the full 60 seconds either way.
                    timer.start();
                    getPresenter().getSMS(editPhone.getText().toString().trim(), "register");
                }
                break;
            case R.id.tv_register://注册
                // Only the first password field is sent, since checkInputKey has already made sure
                // the confirmation matches it. The progress bar stays up until onRegister or
                // onError.
                if (checkInputKey()) {
                    progress.setVisibility(View.VISIBLE);
                    Map<String, String> map = new HashMap<>();
                    map.put("member_account", editPhone.getText().toString().trim());
                    map.put("member_password", editPassword.getText().toString().trim());
                    map.put("code", editCode.getText().toString().trim());
                    getPresenter().register(map);
                }
                break;
        }
    }
}
