/*
 * Hosts the buyer's order lists as five tabs in a ViewPager, each tab an OrderListFragment
 * filtered by a status key. It opens on the tab whose key matches the state argument. The title
 * list and the fragment list are filled in the same order, so index i of one pairs with index i of
 * the other and with the page numbers in the switch.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.king.base.adapter.ViewPagerFragmentAdapter;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.base.SimpleFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends SimpleFragment {
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.mTabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    ViewPager viewPager;
    /**
     * Status key from newInstance, read in initUI; it only picks the starting tab.
     */
    private String state;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private List<CharSequence> listTitle;
    private List<Fragment> listData;

    public static OrderFragment newInstance(String state) {
        Bundle args = new Bundle();
        OrderFragment fragment = new OrderFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        titleTxt.setText("我的订单");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listTitle = new ArrayList();
        listData = new ArrayList<>();

        listTitle.add("全部");
        listTitle.add("待付款");
        listTitle.add("待发货");
        listTitle.add("待收货");
        listTitle.add("待评价");

        // An empty key pairs with the first title; each following key matches its title by
        // position.
        listData.add(OrderListFragment.newInstance(""));
        listData.add(OrderListFragment.newInstance("wait_pay"));
        listData.add(OrderListFragment.newInstance("wait_send"));
        listData.add(OrderListFragment.newInstance("wait_receive"));
        listData.add(OrderListFragment.newInstance("wait_assessment"));

        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), listData, listTitle);
        viewPager.setAdapter(viewPagerFragmentAdapter);

        // The null check is needed because a switch on a null String throws; an unknown key
        // matches no case and the pager keeps its default page, so "end" stays on page 0.
        if (state != null) {
            switch (state) {
                case "":
                    viewPager.setCurrentItem(0);
                    break;
                case "wait_pay":
                    viewPager.setCurrentItem(1);
                    break;
                case "wait_send":
                    viewPager.setCurrentItem(2);
                    break;
                case "wait_receive":
                    viewPager.setCurrentItem(3);
                    break;
                case "wait_assessment":
                    viewPager.setCurrentItem(4);
                    break;
            }
        }
        // Called after the adapter and current item are set, so the tabs are built from the
        // adapter and the chosen page is selected.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Empty; all setup happens in initUI.
     */
    @Override
    public void initData() {
    }


}
