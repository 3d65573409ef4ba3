/*
 * Shows where the user's consumer-merchant application stands. initUI sets the title, the back
 * icon and a waiting-for-review text, and reads the logged-in user. initData asks the presenter
 * for that user's application. The answer arrives as a single QuantumBean in UserQuantumDetail,
 * whose apply_state goes to showState. With no logged-in user no request is sent and the waiting
 * text stays.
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
import com.live.taoyuan.bean.QuantumBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.XfsFourPresenter;
import com.live.taoyuan.mvp.view.mine.IXfsFourView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请成为消费商：the result of the consumer-merchant application.
 */
public class XfsFourFragment extends BaseFragment<IXfsFourView, XfsFourPresenter> implements IXfsFourView {

    Unbinder unbinder;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.tv_state)
    TextView tvState;
    private String state;
    private UserBean userBean;

    public static XfsFourFragment newInstance(String state) {
        Bundle args = new Bundle();
        XfsFourFragment fragment = new XfsFourFragment();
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
        titleTxt.setText("成为消费商");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Default text, kept until an answer replaces it.
        tvState.setText("申请已提交，等待审核");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
    }

    @Override
    public void initData() {
        // userBean comes from initUI, so initUI must run first; a null user sends nothing.
        if (userBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            getPresenter().getUserXfsDetail(map);
        }
    }

    /**
     * apply_state is wait_review, refuse or accept, as for withdrawals.
     */
    private void showState(String applyState) {
        // The literal-first comparisons accept a null state: null, "wait_review" and unknown
        // values all end in the waiting branch.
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
        // Bound here, released in onDestroyView through the stored Unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public XfsFourPresenter createPresenter() {
        return new XfsFourPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // The confirm button only closes the screen.
        finish();
    }

    @Override
    public void UserQuantumDetail(QuantumBean data) {
        // The answer is one record, not a list, and a null record leaves the waiting text; e.g.
        // apply_state "accept" shows the approved text.
        if (data != null) {
            showState(data.getApply_state());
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
        // A failure only shows a toast; the state text is left as it was.
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }
}
