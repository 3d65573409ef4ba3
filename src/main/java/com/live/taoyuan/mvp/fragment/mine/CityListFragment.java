/*
 * Shows the current city from HomeFragment's static fields and opens a province, city and district
 * wheel picker. A pick overwrites HomeFragment's static province, city and country fields, posts a
 * "Refresh" MessageEvent on the default EventBus and closes the screen. Cancelling changes
 * nothing.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.live.taoyuan.R;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.mvp.base.SimpleFragment;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;
import com.lljjcoder.citypickerview.widget.CityPicker;

import org.greenrobot.eventbus.EventBus;

/**
 * Chooses the city the lists search in. The choice goes into HomeFragment's location fields, and
 * "Refresh" is posted so the lists reload.
 */
public class CityListFragment extends SimpleFragment {
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    private String state;

    public static CityListFragment newInstance(String state) {
        Bundle args = new Bundle();
        CityListFragment fragment = new CityListFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_city_list;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        titleTxt.setText("选择城市");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPicker();
            }
        });
    }

    @Override
    public void initData() {
        // Reads the static field once, when the screen loads.
        tvCurrent.setText("当前城市：" + HomeFragment.city);
    }

    private void cityPicker() {
        // The picker starts on the fixed province, city and district given below, not on
        // HomeFragment's current city. Because onlyShowProvinceAndCity is false, it shows three
        // wheels.
        CityPicker cityPicker = new CityPicker.Builder(context)
                .textSize(16)
                .title("选择城市")
                .titleBackgroundColor("#fafafa")
                .titleTextColor("#666666")
                .backgroundPop(0xa0000000)
                .confirTextColor("#EC6B1A")
                .cancelTextColor("#999999")
                .province("上海")
                .city("上海市")
                .district("虹口区")
                .textColor(Color.parseColor("#666666"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(10)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // The selection comes in wheel order: index 0 is the province, 1 the city and 2
                // the district. The district is stored in the field named country.
                HomeFragment.province = citySelected[0];
                HomeFragment.city = citySelected[1];
                HomeFragment.country = citySelected[2];
                // The fields are written before the post, so a subscriber that reads HomeFragment
                // on "Refresh" sees the new choice.
                EventBus.getDefault().post(new MessageEvent("Refresh"));
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
