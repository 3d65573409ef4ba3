/*
 * Shows where the user's merchant application stands. initUI sets the title, the back icon and a
 * waiting-for-review text, and reads the logged-in user. initData then asks the presenter for that
 * user's merchant applications. The answer arrives in UserMerchantsDetail, which passes the first
 * entry's apply_state to showState. With no logged-in user no request is made and the waiting text
 * stays.
 */
package com.live.taoyuan.mvp.fragment.mine;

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
import com.live.taoyuan.R;
import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.ShopOnePresenter;
import com.live.taoyuan.mvp.view.mine.IShopOneView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请成为商家：the result of the merchant application.
 */
public class ShopFourFragment extends BaseFragment<IShopOneView, ShopOnePresenter> implements IShopOneView {

    Unbinder unbinder;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.tv_state)
    TextView tvState;
    private String state;
    private UserBean userBean;

    public static ShopFourFragment newInstance(String state) {
        Bundle args = new Bundle();
        ShopFourFragment fragment = new ShopFourFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_apply_state;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        titleTxt.setText("成为商家");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Default text, shown until an answer arrives and kept if no usable answer comes back.
        tvState.setText("申请已提交，等待审核");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
    }

    @Override
    public void initData() {
        // userBean is set in initUI, so initUI has to run before this; a null user sends no
        // request at all.
        if (userBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            getPresenter().getUserMerchantsDetail(map);
        }
    }

    /**
     * apply_state is wait_review, refuse or accept, as for withdrawals.
     */
    private void showState(String applyState) {
        // Comparing on the literals means a null state does not throw: null, "wait_review" and any
        // unknown value all fall to the last branch and show the waiting text.
        if ("accept".equals(applyState)) {
            tvState.setText("审核通过");
        } else if ("refuse".equals(applyState)) {
            tvState.setText("审核未通过，可重新申请");
        } else {
            tvState.setText("申请已提交，等待审核");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound here and unbound in onDestroyView with the Unbinder kept in the field.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public ShopOnePresenter createPresenter() {
        return new ShopOnePresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // The confirm button only closes the screen, the same as the back icon.
        finish();
    }

    @Override
    public void UserMerchantsDetail(List<MerchantsBean> data) {
        // Only the first entry is read, and a null or empty list leaves the current text; e.g. a
        // first entry with apply_state "refuse" shows the may-reapply text.
        if (data != null && data.size() > 0) {
            showState(data.get(0).getApply_state());
        }
    }

    @Override
    public void getHtml(HtmlBean htmlBean) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // A failure is only reported as a toast of the exception message, and the state text is
        // left unchanged.
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }
}
