/*
 * Shows a payment-success screen with two exits. The home button posts FirstEvent("home") on
 * EventBus and starts MainActivity. The order button opens ContentActivity with fragment key 341
 * and an empty state. Each of these, and the back icon, then finishes this screen.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.FirstEvent;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.base.SimpleFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown after a balance payment: back to the home tab, or on to the offline orders.
 */
public class PaySuccessFragment extends SimpleFragment {
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    private String state;

    public static PaySuccessFragment newInstance(String state) {
        Bundle args = new Bundle();
        PaySuccessFragment fragment = new PaySuccessFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_pay_success;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        titleTxt.setText("支付成功");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * ButterKnife routes both buttons here. The home event is posted before MainActivity starts,
     * so FirstEvent subscribers see the "home" value.
     */
    @OnClick({R.id.tv_home, R.id.tv_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_home:
                EventBus.getDefault().post(new FirstEvent("home"));
                startActivity(new Intent(getActivity(), MainActivity.class));
                finish();
                break;
            case R.id.tv_order:
                Intent intent = new Intent(getActivity(), ContentActivity.class);
                // Key 341 selects the offline orders screen in ContentActivity, and the empty
                // state asks for orders in every state.
                intent.putExtra("key_fragment", 341);
                intent.putExtra("state", "");
                startActivity(intent);
                finish();
                break;
        }
    }
}
