/*
 * Lets the user choose province, city and country with CityPicker. initData shows the values
 * currently in HomeFragment's statics. A selection overwrites all three, posts a "Refresh"
 * MessageEvent and closes the screen, after which HomeFragment.onResume shows the new city.
 * Cancelling leaves everything unchanged.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.taoyuan.R;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.home.SearchCityPresenter;
import com.live.taoyuan.mvp.view.home.ISeachCityView;
import com.lljjcoder.citypickerview.widget.CityPicker;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the city the merchant lists are filtered by. The choice is written to HomeFragment's
 * province, city and country, and "Refresh" tells the open lists to reload.
 */
public class SearchCityFragment extends BaseFragment<ISeachCityView, SearchCityPresenter> implements ISeachCityView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.tv_city)
    TextView tvCity;

    public static SearchCityFragment newInstance() {
        Bundle args = new Bundle();
        SearchCityFragment fragment = new SearchCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SearchCityPresenter createPresenter() {
        return new SearchCityPresenter(getApp());
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_search_city;
    }

    @Override
    public void initUI() {
        titleTxt.setText("选择城市");
    }

    @Override
    public void initData() {
        // Before any choice, all three are "", so this shows only the two spaces.
        tvCity.setText(HomeFragment.province + " " + HomeFragment.city + " " + HomeFragment.country);
    }

    private void cityPicker() {
        CityPicker cityPicker = new CityPicker.Builder(context)
                .title("选择城市")
                .build();
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // The picker passes province, city and country in that order, and all three
                // indexes are read.
                HomeFragment.province = citySelected[0];
                HomeFragment.city = citySelected[1];
                HomeFragment.country = citySelected[2];
                // Posted after the statics are written, so subscribers that read them on "Refresh"
                // see the new choice.
                EventBus.getDefault().post(new MessageEvent("Refresh"));
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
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

    @OnClick({R.id.iconImg, R.id.tv_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iconImg:
                finish();
                break;
            case R.id.tv_choose:
                cityPicker();
                break;
        }
    }
}
