/*
 * Shows the member's wallet: a total, pending and usable amounts, and three tabs for gain records,
 * use records and the rules page. Every onResume sends the cached user's id and token to the
 * presenter. The presenter answers through QianbaoInfo, which fills the amount labels. It also
 * shows or hides the top-up, transfer and withdraw buttons by member type. Those buttons open
 * their screens through helpers inherited from the base fragment.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.king.base.adapter.ViewPagerFragmentAdapter;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.MyqianbaoPresenter;
import com.live.taoyuan.mvp.view.mine.IMyQianbaoView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包
 */

public class MyQianbaoFragment extends BaseFragment<IMyQianbaoView, MyqianbaoPresenter> implements IMyQianbaoView {
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    private String state;
    private List<Fragment> listData;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private List<CharSequence> listTitle;
    @BindView(R.id.mViewPager)
    ViewPager viewPager;
    @BindView(R.id.mTabLayout)
    TabLayout tabLayout;
    Unbinder unbinder;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.tv_chongzhi)
    TextView tvChongzhi;
    @BindView(R.id.tv_zhuanzhang)
    TextView tvZhuanzhang;
    @BindView(R.id.tv_tixian)
    TextView tvTixian;
    private Map<String, String> map;
    private UserBean userBean;


    public static MyQianbaoFragment newInstance(String state) {
        Bundle args = new Bundle();
        MyQianbaoFragment fragment = new MyQianbaoFragment();
        fragment.setArguments(args);
        args.putString("state", state);
        return fragment;
    }


    @Override
    public int getRootViewId() {
        return R.layout.fragment_my_qianbao2;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        titleTxt.setText("我的钱包");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listTitle = new ArrayList<>();
        listData = new ArrayList<>();
        listTitle.add("获取记录");
        listTitle.add("使用记录");
        listTitle.add("规则协议");
        // The list fragments get "get" and "use" as their state, and the rules page gets an empty
        // string. The three titles above are added in the same order as these pages.
        listData.add(QianbaoListFragment.newInstance("get"));
        listData.add(QianbaoListUseFragment.newInstance("use"));
        listData.add(QianbaoXieyiFragment.newInstance(""));
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), listData, listTitle);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wallet is fetched again on every resume, so amounts changed on another screen show
        // up when the user returns. A cached user is required here, because a null bean would
        // throw on getMember_id().
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        map = new HashMap<>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        getPresenter().getQianbaoInfo(map);
    }

    @Override
    public void initData() {
    }

    @Override
    public MyqianbaoPresenter createPresenter() {
        return new MyqianbaoPresenter(getApp());
    }

    @Override
    public void QianbaoInfo(UserBean data) {
        // A null response is ignored, so the labels keep their previous values.
        if (data != null) {
            binddata(data);
        }
    }

    private void binddata(UserBean data) {
        // The amounts are shown exactly as the server strings arrive, with no parsing or
        // formatting.
        tvTotal.setText(data.getSum_amount());
        tvNo.setText("未到账：" + data.getNo_come_money());
        tvUse.setText("可使用：" + data.getIs_use());
        // Type "1" hides all three money actions, and types "2" or "4" show them. Any other type
        // leaves whatever visibility the buttons already had.
        if (data.getMember_type().equals("1")) {
            tvZhuanzhang.setVisibility(View.GONE);
            tvChongzhi.setVisibility(View.GONE);
            tvTixian.setVisibility(View.GONE);
        } else if (data.getMember_type().equals("2") || data.getMember_type().equals("4")) {
            tvZhuanzhang.setVisibility(View.VISIBLE);
            tvChongzhi.setVisibility(View.VISIBLE);
            tvTixian.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    /**
     * Errors are swallowed, so a failed request simply leaves the last shown amounts on screen.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens on the root view that super creates, and onDestroyView unbinds it again.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.tv_chongzhi, R.id.tv_zhuanzhang, R.id.tv_tixian})
    public void onViewClicked(View view) {
        // Each action button opens its own screen with an empty argument. The buttons can only be
        // tapped when binddata has made them visible or the layout shows them by default.
        switch (view.getId()) {
            case R.id.tv_chongzhi:
                startChongzhi("");
                break;
            case R.id.tv_zhuanzhang:
                startZhuanzhang("");
                break;
            case R.id.tv_tixian:
                startTixian("");
                break;
        }
    }
}
