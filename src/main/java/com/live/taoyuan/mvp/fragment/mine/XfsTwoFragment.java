/*
 * Second step of the consumer-merchant application. It collects a name, phone, region and detailed
 * address, checks them, and hands them as a HashMap to the next step through a ContentActivity
 * intent. No presenter or network request is involved, and the region can only come from the
 * CityPicker dialog, which fills province, city and district. The fragment stays open behind the
 * next step and listens on EventBus from onCreate to onDestroy, closing itself when
 * "apply_success" is posted.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.base.SimpleFragment;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请成为消费商：填写个人信息
 */
public class XfsTwoFragment extends SimpleFragment {

    Unbinder unbinder;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.edit_addr)
    EditText editAddr;
    private String state;
    /**
     * All three stay empty until a region is picked, and checkInputKey tests only province.
     */
    private String province = "", city = "", district = "";

    public static XfsTwoFragment newInstance(String state) {
        Bundle args = new Bundle();
        XfsTwoFragment fragment = new XfsTwoFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_xfs_two;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getArguments().getString("state");
        // Paired with unregister in onDestroy, so this screen hears the event while it sits behind
        // the next step.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Delivered on the main thread, so finish can be called directly here.
        if ("apply_success".equals(event.getMsg())) {
            finish();
        }
    }

    @Override
    public void initUI() {
        titleTxt.setText("成为消费商");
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private boolean checkInputKey() {
        boolean result = false;
        // Fields are checked top to bottom and only the first failure is reported. For example,
        // with a name and phone filled in but no region picked, the toast asks for a region and
        // false is returned without the address being checked.
        if (StringUtils.isBlank(editName.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入姓名");
        } else if (StringUtils.isBlank(editPhone.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入联系电话");
        } else if (province.equals("")) {
            ToastUtils.showToast(context.getApplicationContext(), "请选择所在地区");
        } else if (StringUtils.isBlank(editAddr.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入详细地址");
        } else {
            result = true;
        }
        return result;
    }

    @OnClick({R.id.tv_choose, R.id.add_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choose:
                // The keyboard is hidden before the picker dialog opens.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editAddr.getWindowToken(), 0);
                cityPicker();
                break;
            case R.id.add_next:
                if (checkInputKey()) {
                    // A HashMap goes in as a Serializable extra, which XfsThreeFragment reads back
                    // under "xfs_map" and then adds its own keys to.
                    HashMap<String, String> xfs_map = new HashMap<>();
                    xfs_map.put("contact_name", editName.getText().toString().trim());
                    xfs_map.put("contact_mobile", editPhone.getText().toString().trim());
                    xfs_map.put("quantum_province", province);
                    xfs_map.put("quantum_city", city);
                    // The district value is stored under the quantum_country key.
                    xfs_map.put("quantum_country", district);
                    xfs_map.put("quantum_address", editAddr.getText().toString().trim());
                    // Key 290 opens XfsThreeFragment, which reads the map as a Serializable extra.
                    Intent intent = new Intent(getActivity(), ContentActivity.class);
                    intent.putExtra("key_fragment", 290);
                    intent.putExtra("state", "");
                    intent.putExtra("xfs_map", xfs_map);
                    // This screen is not finished here, so going back from the next step returns
                    // to the filled-in form.
                    startActivity(intent);
                }
                break;
        }
    }

    private void cityPicker() {
        // The wheels start at a preset province, city and district. Only the province wheel wraps
        // around, and onlyShowProvinceAndCity false keeps the district wheel.
        CityPicker cityPicker = new CityPicker.Builder(context)
                .textSize(16)
                .title("地址选择")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#fafafa")
                .titleTextColor("#666666")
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
                // Three values are read, one per wheel, and the label shows them joined by single
                // spaces.
                province = citySelected[0];
                city = citySelected[1];
                district = citySelected[2];
                tvChoose.setText(province + " " + city + " " + district);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
