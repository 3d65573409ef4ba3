/*
 * Hosts three sort tabs for car service merchants, each backed by its own CarserviceListFragment
 * in a ViewPager, plus a back icon and a keyword search box. initUI reads the state argument,
 * builds the titles and pages in matching order and links the tabs to the pager, while initData
 * does nothing. The search button sends the trimmed keyword to the merchant search with a fixed
 * category string instead of state.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.king.base.adapter.ViewPagerFragmentAdapter;
import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.mvp.base.SimpleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车服务
 */

public class CarServiceFragment extends SimpleFragment {

    @BindView(R.id.mTabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    ViewPager viewPager;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.btn_search)
    TextView btnSearch;

    Unbinder unbinder;
    private List<CharSequence> listTitle; //tab基础数据
    private List<Fragment> listData; //ViewPage基础数据
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private String state;

    public static CarServiceFragment newInstance(String state) {
        Bundle args = new Bundle();
        CarServiceFragment fragment = new CarServiceFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_car_service;
    }

    @Override
    public void initUI() {
        // state is copied from the arguments here and handed to every child list.
        state = getArguments().getString("state");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listTitle = new ArrayList<>();
        listData = new ArrayList<>();

        listTitle.add("默认排序");
        listTitle.add("由远到近");
        listTitle.add("由近到远");

        // Titles and pages line up by index. Tab 1 gets sort "1", and tabs 0 and 2 both get sort
        // "0", so the size of listTitle sets the page count.
        for (int i = 0; i < listTitle.size(); i++) {
            if (i == 1){
                listData.add(CarserviceListFragment.newInstance(state,"1"));
            }else{
                listData.add(CarserviceListFragment.newInstance(state,"0"));
            }
        }

        // The child fragment manager keeps the pages owned by this fragment rather than by the
        // activity.
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), listData, listTitle);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Clicks on edit_search also reach this method but match no case, so only btn_search acts.
     */
    @OnClick({R.id.btn_search, R.id.edit_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // A blank keyword only shows a toast and starts no search; otherwise the trimmed
                // text is sent.
                if (StringUtils.isBlank(editSearch.getText())){
                    ToastUtils.showToast(context.getApplicationContext(),"请输入关键字");
                }else{
                    startSearchMerchants("qiche",editSearch.getText().toString().trim());
                }
                break;
        }
    }

}
