/*
 * Lets the user enter a delivery address and sends it through MyAddressPresenter, either as a new
 * address or as an update of the AddressBean passed to newInstance. initUI reads the arguments and
 * the stored user, and initData fills the fields when an address is being edited. The region comes
 * from a three-level CityPicker and is kept in province, city and district, which both the check
 * and the request read. On submit the form is checked, the request sent and a loading dialog
 * shown. AddAddress, UpdateAddress or onError then hides the dialog, and the two success callbacks
 * toast the server's message and close the form.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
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

import com.king.base.util.StringUtils;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.AddressBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.MyAddressPresenter;
import com.live.taoyuan.mvp.view.mine.IAddressView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form for a new address, or for editing the given one (addressBean not null).
 */
public class AddAddressFragment extends BaseFragment<IAddressView, MyAddressPresenter> implements IAddressView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Holds the ButterKnife binding made in onCreateView; it is released in onDestroyView.
     */
    Unbinder unbinder;

    private String state = "";
    private AddressBean addressBean;
    private UserBean userBean;
    /**
     * Region parts, either picked in the city picker or copied from the edited address. An empty
     * province means no region has been chosen yet.
     */
    private String province = "";
    private String city = "";
    private String district = "";

    /**
     * A null address selects add mode, and a non-null one selects edit mode.
     */
    public static AddAddressFragment newInstance(String state, AddressBean addressBean) {
        Bundle args = new Bundle();
        AddAddressFragment fragment = new AddAddressFragment();
        args.putString("state", state);
        args.putParcelable("addressBean", addressBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_add_address;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        addressBean = getArguments().getParcelable("addressBean");
        // The stored user is read once, when the view is set up. submit uses this copy and sends
        // the user to login when it is null.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        titleTxt.setText(addressBean == null ? "新增地址" : "编辑地址");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // In edit mode, copies the saved address into the fields and the region variables, so an
        // unchanged form resubmits the same values. The region label joins the three parts with
        // spaces, for example "上海 上海市 虹口区".
        if (addressBean != null) {
            editName.setText(addressBean.getAddress_name());
            editPhone.setText(addressBean.getAddress_mobile());
            editAddress.setText(addressBean.getAddress_detailed());
            province = addressBean.getAddress_province();
            city = addressBean.getAddress_city();
            district = addressBean.getAddress_country();
            tvCity.setText(province + " " + city + " " + district);
        }
    }

    @OnClick({R.id.tv_city, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                // Hides the soft keyboard before the picker opens, so the keyboard does not cover
                // the wheels.
                hideInputMethod(editAddress);
                cityPicker();
                break;
            case R.id.tv_submit:
                if (checkInput()) {
                    submit();
                }
                break;
        }
    }

    /**
     * Checks in form order and stops at the first gap with one toast. The region check tests only
     * province, because each pick and each edited address set it together with city and district.
     */
    private boolean checkInput() {
        if (StringUtils.isBlank(editName.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入收货人姓名");
            return false;
        }
        if (StringUtils.isBlank(editPhone.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入手机号码");
            return false;
        }
        if ("".equals(province)) {
            ToastUtils.showToast(context.getApplicationContext(), "请选择所在地区");
            return false;
        }
        if (StringUtils.isBlank(editAddress.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入详细地址");
            return false;
        }
        return true;
    }

    private void submit() {
        // With no stored user it goes to login and returns early, so no request is sent and no
        // loading dialog appears.
        if (userBean == null) {
            startLogin("");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        map.put("address_name", editName.getText().toString().trim());
        map.put("address_mobile", editPhone.getText().toString().trim());
        map.put("address_province", province);
        map.put("address_city", city);
        map.put("address_country", district);
        map.put("address_detailed", editAddress.getText().toString().trim());
        // Add and edit send the same fields. Edit also adds the edited address's address_id and
        // calls the update request instead.
        if (addressBean == null) {
            getPresenter().getAddAddress(map);
        } else {
            map.put("address_id", addressBean.getAddress_id());
            getPresenter().getUpdateAddress(map);
        }
        // The loading dialog is shown after the request is handed over. It is hidden by the
        // success or error callback.
        LoadingUtil.showNoLoading(getActivity(), "提交中...");
    }

    private void cityPicker() {
        // Opens on the current region, or on 上海 / 上海市 / 虹口区 when nothing is set yet. The province
        // wheel cycles and the city and district wheels do not, and all three levels are shown
        // because onlyShowProvinceAndCity is false.
        CityPicker cityPicker = new CityPicker.Builder(context)
                .textSize(16)
                .title("地址选择")
                .titleBackgroundColor("#fafafa")
                .titleTextColor("#666666")
                .backgroundPop(0xa0000000)
                .confirTextColor("#EC6B1A")
                .cancelTextColor("#999999")
                .province("".equals(province) ? "上海" : province)
                .city("".equals(city) ? "上海市" : city)
                .district("".equals(district) ? "虹口区" : district)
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
                // With three levels shown, the picker delivers province, city and district at
                // indexes 0, 1 and 2.
                province = citySelected[0];
                city = citySelected[1];
                district = citySelected[2];
                tvCity.setText(province + " " + city + " " + district);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public MyAddressPresenter createPresenter() {
        return new MyAddressPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView once the view is torn down.
        unbinder.unbind();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Hides the loading dialog and passes the error to showTokenFailed from BaseFragment.
        LoadingUtil.hideLoading();
        showTokenFailed(e);
    }

    /**
     * Both success callbacks hide the loading dialog, toast the server's message and close the
     * form.
     */
    @Override
    public void AddAddress(String message) {
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), message);
        finish();
    }

    @Override
    public void UpdateAddress(String message) {
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), message);
        finish();
    }

    /**
     * List, default and delete results belong to the shared address view. This form never requests
     * them, so they are left empty.
     */
    @Override
    public void AddressList(List<AddressBean> list) {

    }

    @Override
    public void SetDefaultAddress(String message) {

    }

    @Override
    public void DelAddress(String message) {

    }

    @Override
    public void MoreAddressList(List<AddressBean> list) {

    }
}
