/*
 * Resets a login password for whatever account is typed into the phone field, so a stored user is
 * not needed. Tapping the code button first checks that the phone field is filled, then starts a
 * 60-second countdown and asks LoginPresenter for a code of type forget_password; onGetSMS reports
 * success with a toast. Tapping update validates phone, passwords and code, shows the progress bar
 * and sends the typed account, new password and code. onForgetpwd or onError hides the bar again.
 * onCreateView binds the annotated views, and onDestroyView unbinds them.
 */
package com.live.taoyuan.mvp.fragment.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.live.taoyuan.mvp.presenter.login.LoginPresenter;
import com.live.taoyuan.mvp.view.login.ILoginView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdFragment2 extends BaseFragment<ILoginView, LoginPresenter> implements ILoginView {

    @BindView(R.id.progress)
    ProgressBar progress;
    /**
     * unbinder1 holds the binding made in onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder, unbinder1;
    Map<String, String> map;
    @BindView(R.id.iconImg)
    ImageView iconImg;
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
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    /**
     * Seconds left on the code button, lowered by each tick and reset to 60 by onFinish.
     */
    private int count = 60;
    /**
     * Ticks every second for a minute; both callbacks write into tvGetCode, so initUI must run
     * before the first start.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Lowered before display, so a run starting at 60 shows 59 first.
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
     * Found in initUI through findView rather than through an annotation.
     */
    TextView tvGetCode;


    /**
     * Carries no arguments; the account comes from the phone field when the user types it.
     */
    public static ForgetPwdFragment2 newInstance() {
        Bundle args = new Bundle();
        ForgetPwdFragment2 fragment = new ForgetPwdFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {

        return R.layout.fragment_forget_pwd2;
    }


    private UserBean userBean;

    @Override
    public void initUI() {
        tvGetCode = findView(R.id.tv_get_code);
        // This screen sets its own title text, which reads as forget password.
        titleTxt.setText("忘记密码");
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
        // The stored user may be null here; both actions take the account from edit_phone instead,
        // so neither redirects to login.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();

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
        progress.setVisibility(View.GONE);
        // Hides any spinner from a pending update and shows the error text.
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    /**
     * Required by ILoginView; the user result is not used here.
     */
    @Override
    public void onGetUser(UserBean bean) {

    }

    @Override//忘记密码返回数据
    public void onForgetpwd(String result) {
        progress.setVisibility(View.GONE);
        // Only a non-empty result is shown and closes the screen; null or empty leaves the form
        // open with the spinner hidden.
        if (result != null && !result.equals("")) {
            ToastUtils.showToast(context.getApplicationContext(), result);
            finish();

        }
    }

    @Override//获取验证码返回
    public void onGetSMS(String reuslt) {
        // Shows the same success toast on every call, whatever text the presenter passes.
        ToastUtils.showToast(context.getApplicationContext(), "发送成功");
    }

    /**
     * Stops at the first failing field and shows a single toast, checking phone, new password,
     * confirmation and code in that order, then that both passwords match.
     */
    private boolean checkInputKey() {
        boolean isSuccess = true;
        if (StringUtils.isBlank(edit_phone.getText().toString().trim())) {
            isSuccess = false;
            ToastUtils.showToast(context.getApplicationContext(), "请输入手机号");
        } else if (StringUtils.isBlank(editPassword.getText().toString().trim())) {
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
            // Runs the finish callback directly, setting count back to 60 and restoring the code
            // button's label and clickability.
            timer.onFinish();
        }
    }

    @OnClick({R.id.tv_update, R.id.tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code://获取验证码
                // An empty phone field neither starts the countdown nor sends a request; a filled
                // one starts the countdown before the request, whatever its outcome.
                if (checkPhone()) {
                    timer.start();
                    getPresenter().getSMS(edit_phone.getText().toString().trim(), "forget_password");
                }
                break;
            case R.id.tv_update://修改密码
                if (checkInputKey()) {
                    progress.setVisibility(View.VISIBLE);
                    map = new HashMap<>();
                    // The account in the request is the trimmed phone text, not a stored user's
                    // account.
                    map.put("member_account", edit_phone.getText().toString().trim());
                    map.put("member_password", editPassword.getText().toString().trim());
                    map.put("code", editCode.getText().toString().trim());
                    getPresenter().getForgetPwd(map);
                }
                break;
        }
    }

    /**
     * Checks only that the phone field is not blank after trimming, with one toast when it is;
     * nothing else about the number is tested.
     */
    private boolean checkPhone() {
        boolean isSuccess = true;
        if (StringUtils.isBlank(edit_phone.getText().toString().trim())) {
            isSuccess = false;
            ToastUtils.showToast(context.getApplicationContext(), "请输入手机号");
        }
        return isSuccess;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the base class; ButterKnife then fills this fragment's annotated
        // fields from it and returns the Unbinder kept in unbinder1.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder1 = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView after the base class has torn down its view;
        // it requires onCreateView to have run, since unbinder1 is set only there.
        unbinder1.unbind();
    }
}
