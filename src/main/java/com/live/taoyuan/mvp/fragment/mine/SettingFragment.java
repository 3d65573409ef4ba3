/*
 * Settings screen. On start it asks the presenter for the total cache size, which comes back
 * through showTotalCacheSize into the cache row. The three rows handled in onViewClicked clear the
 * cache, open the pay-password screen (or the login when nobody is signed in), and sign out by
 * dropping the stored user and starting the main screen in a new task.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.king.base.util.ToastUtils;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.SettingPresenter;
import com.live.taoyuan.mvp.view.mine.ISettingView;
import com.live.taoyuan.util.SpSingleInstance;

/**
 * Settings: the cache size (tap to clear), the pay password, and signing out.
 */
public class SettingFragment extends BaseFragment<ISettingView, SettingPresenter> implements ISettingView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    /**
     * Set in onCreateView, where the click bindings below are also attached, and released in
     * onDestroyView.
     */
    Unbinder unbinder;

    private String state;

    public static SettingFragment newInstance(String state) {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        titleTxt.setText("设置");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The size is not returned here; it arrives later through showTotalCacheSize.
        getPresenter().getTotalCacheSize();
    }

    /**
     * ButterKnife links these three view ids to this method when bind runs in onCreateView.
     */
    @OnClick({R.id.ll_cache, R.id.tv_pay_pwd, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cache:
                getPresenter().clearCache();
                // The toast is shown right after clearCache is called, without waiting for any
                // result from it.
                ToastUtils.showToast(context.getApplicationContext(), "缓存已清除");
                break;
            case R.id.tv_pay_pwd:
                // Reads the stored user at click time, so a sign-in made after this screen opened
                // still counts.
                if (SpSingleInstance.getSpSingleInstance().getUserBean() == null) {
                    startLogin("");
                } else {
                    // startContent receives 372 as the screen code and an empty state.
                    startContent(372, "");
                }
                break;
            case R.id.tv_logout:
                // The stored user is cleared before the main screen starts, so the new main screen
                // finds no member.
                SpSingleInstance.getSpSingleInstance().setUserBean(null);
                ToastUtils.showToast(context.getApplicationContext(), "已退出登录");
                // A fresh main screen, so that no tab keeps the member who signed out.
                startActivity(new Intent(getActivity(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter(getApp());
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

    }

    @Override
    public void showTotalCacheSize(String size) {
        // Shows the text exactly as the presenter formatted it.
        tvCache.setText(size);
    }
}
