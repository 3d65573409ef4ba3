/*
 * Top-level "nearby" screen that shows three tabs of the nearby merchant list. Each tab uses the
 * same list fragment with different arguments, and a ViewPager with a tab strip switches between
 * them.
 */
package com.live.taoyuan.mvp.fragment.nearby;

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

public class NearbyFragment extends SimpleFragment {

    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.iconImg)
    ImageView iconImg;

    @BindView(R.id.mViewPager)
    ViewPager viewPager;
    @BindView(R.id.mTabLayout)
    TabLayout tabLayout;
    private String state;


    private List<CharSequence> listTitle;//TAB名称列表

    private List<Fragment> listData;

    public static NearbyFragment newInstance() {
        Bundle args = new Bundle();
        NearbyFragment fragment = new NearbyFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_nearby;
    }

    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    @Override
    public void initUI() {
        titleTxt.setText("附近");

        // The back icon is hidden because this screen has nothing to go back to.
        iconImg.setVisibility(View.GONE);
        //初始化TAB标题列表和Fragment列表
        listTitle = new ArrayList<>();
        listData = new ArrayList<>();
        listTitle.add("默认排序");
        listTitle.add("由远到近");
        listTitle.add("由近到远");

        // Fragments must be added in the same order as the titles above, because the adapter pairs
        // them by index. The second argument becomes the list's distance_type: "0" for the first
        // and third tabs and "1" for the second.
        listData.add(NearyListFragment.newInstance("","0"));
        listData.add(NearyListFragment.newInstance("wait_pay","1"));
        listData.add(NearyListFragment.newInstance("wait_send","0"));

        //TAB适配器
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), listData, listTitle);
        viewPager.setAdapter(viewPagerFragmentAdapter);

        // The tab strip takes its labels from the adapter's title list and follows page swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {

    }


}
