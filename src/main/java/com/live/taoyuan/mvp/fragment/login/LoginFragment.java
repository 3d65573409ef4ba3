/*
 * Signs a member in with phone number and password through LoginPresenter, which answers through
 * the ILoginView callbacks. A tap on the login link checks both fields, shows the progress bar and
 * hands the presenter a two-entry map. onGetUser or onError hides the bar again. A non-null user
 * is stored, announced on the default EventBus and the screen closes. Two other links open the
 * register and forgot-password pages through startContent, and the eye checkbox switches the
 * password between readable and masked.
 */
package com.live.taoyuan.mvp.fragment.login;

import android.os.Bundle;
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
import com.live.taoyuan.mvp.presenter.login.LoginPresenter;
import com.live.taoyuan.mvp.view.login.ILoginView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in with account and password. The signed-in user is kept in SpSingleInstance, and
 * "updata_info" tells the mine tab to reload.
 */
public class LoginFragment extends BaseFragment<ILoginView, LoginPresenter> implements ILoginView {

    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.login_eyeopen)
    CheckBox loginEyeopen;

    String state = "";

    /**
     * Puts the state string in the arguments bundle under "state", where initUI reads it back.
     * Arguments set this way are kept when the system recreates the fragment.
     */
    public static LoginFragment newInstance(String state) {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(getApp());
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_login;
    }

    @Override
    public void initUI() {
        // Relies on the fragment having been made through newInstance, which is where the
        // arguments bundle is set.
        state = getArguments().getString("state");
        titleTxt.setText("登录");
        loginEyeopen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the password shows as plain text. When unchecked, the masked type
                // needs the text class combined with the password variation, or the field would
                // not mask.
                if (isChecked) {
                    editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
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
        // Hides the progress bar shown by a login tap and toasts the error's message.
        progress.setVisibility(View.GONE);
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void onGetUser(UserBean userBean) {
        progress.setVisibility(View.GONE);
        // A null user only hides the bar and leaves the screen open with no message. A non-null
        // user is saved as the current user, the "updata_info" event lets subscribers refresh, and
        // a success toast is shown before closing.
        if (userBean != null) {
            SpSingleInstance.getSpSingleInstance().setUserBean(userBean);
            EventBus.getDefault().post(new MessageEvent("updata_info"));
            ToastUtils.showToast(context.getApplicationContext(), "登录成功");
            finish();
        }
    }

    /**
     * Forgotten-password and SMS results belong to the shared login view and need no handling on
     * this screen.
     */
    @Override
    public void onForgetpwd(String string) {

    }

    @Override
    public void onGetSMS(String string) {

    }

    /**
     * Checks the phone first, then the password, and toasts only the first one missing. Values are
     * trimmed first, so a phone of three spaces counts as blank, gives the "请输入手机号" toast and
     * returns false.
     */
    private boolean checkInputKey() {
        boolean isSuccess = true;
        if (StringUtils.isBlank(editPhone.getText().toString().trim())) {
            isSuccess = false;
            ToastUtils.showToast(context.getApplicationContext(), "请输入手机号");
        } else if (StringUtils.isBlank(editPassword.getText().toString().trim())) {
            isSuccess = false;
            ToastUtils.showToast(context.getApplicationContext(), "请输入密码");
        }
        return isSuccess;
    }

    @OnClick({R.id.iconImg, R.id.tv_login, R.id.tv_register, R.id.tv_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iconImg:
                finish();
                break;
            case R.id.tv_login:
                // A request is sent only for valid input, and the progress bar stays up until
                // onGetUser or onError. Both values are sent trimmed, so a typed "abc " goes out
                // as "abc".
                if (checkInputKey()) {
                    progress.setVisibility(View.VISIBLE);
                    Map<String, String> map = new HashMap<>();
                    map.put("member_account", editPhone.getText().toString().trim());
                    map.put("member_password", editPassword.getText().toString().trim());
                    getPresenter().getLogin(map);
                }
                break;
            case R.id.tv_register:
                // Register and forgot-password open other pages through startContent, with codes
                // 272 and 278 and an empty argument.
                startContent(272, "");
                break;
            case R.id.tv_forget:
                startContent(278, "");
                break;
        }
    }
}
