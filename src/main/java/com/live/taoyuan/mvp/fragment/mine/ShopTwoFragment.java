/*
 * Collects a merchant applicant's contact, shop and region details and, once they pass validation,
 * hands them as one string map to startShopthree for the next step. initData starts three
 * presenter requests (first-level classes, life classes, agreement page), and their answers land
 * in homeButtonList, lifeClassList and url through the view callbacks. Class choices arrive as
 * MessageEventTwo events. A "class" event sets the first-level class and, for "life", opens the
 * life-class dialog. A "class2" event sets the sub-class id. A MessageEvent reading
 * "apply_success" closes this screen.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.bean.HomeButton;
import com.live.taoyuan.bean.HtmlBean;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.bean.MessageEventTwo;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.dialog.LifeClassDialogFragment;
import com.live.taoyuan.mvp.dialog.NewButtonTypeDialogFragment;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;
import com.live.taoyuan.mvp.presenter.mine.ShopTwoPresenter;
import com.live.taoyuan.mvp.view.mine.IShopTwoView;
import com.lljjcoder.citypickerview.widget.CityPicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请成为商家：填写店铺信息
 */
public class ShopTwoFragment extends BaseFragment<IShopTwoView, ShopTwoPresenter> implements IShopTwoView {

    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.add_next)
    TextView addNext;
    Unbinder unbinder;
    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_shop)
    EditText editShop;
    @BindView(R.id.edit_shop_addr)
    EditText editShopAddr;
    @BindView(R.id.cb_Selecte)
    CheckBox cbSelecte;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.tv_choose)
    TextView tv_choose;
    @BindView(R.id.tv_type)
    TextView tv_type;

    /**
     * Rebuilt on each successful next tap; holds the request fields keyed by the server's
     * parameter names.
     */
    Map<String, String> shop_map;
    private String state;
    private List<HomeButton> homeButtonList;
    private List<GoodsClass> lifeClassList;
    /**
     * Set only by the city picker; province staying "" is how checkInputKey tells that no region
     * was chosen.
     */
    private String province = "", city = "", district = "";
    /**
     * type_str is the chosen button's merchants type and type2_str the life sub-class id; both
     * stay "" until their events arrive and are sent as they stand.
     */
    private String type_str = "", type2_str = "";
    /**
     * Agreement page path from getHtml; while it is "" a tap on the agreement link does nothing.
     */
    private String url = "";
    /**
     * 经度和纬度: where the applicant stands (the home screen's location)
     */
    private String address_lag = HomeFragment.lag, address_lat = HomeFragment.lat;

    public static ShopTwoFragment newInstance(String state) {
        Bundle args = new Bundle();
        ShopTwoFragment fragment = new ShopTwoFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_shop_two;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the value newInstance stored; a fragment created without newInstance has no
        // arguments to read.
        state = getArguments().getString("state");
        // Registered here and unregistered in onDestroy, so the class events reach this fragment
        // for its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEventTwo event) {
        // Second-level class only records its id; nothing on screen changes and type2_str is sent
        // as class_id.
        if ("class2".equals(event.getType())) {
            //二级分类
            Log.i("dfc", "onEventMainThread: ");
            GoodsClass goodsClass = (GoodsClass) event.getmMsg();
            type2_str = goodsClass.getClass_id();
        }

        // A first-level pick shows its name in tv_type, which is what satisfies the class check in
        // checkInputKey.
        if ("class".equals(event.getType())) {
            Log.i("dfc", "onEventMainThread: ");
            HomeButton homeButton = (HomeButton) event.getmMsg();
            tv_type.setText(homeButton.getButton_name());
            type_str = homeButton.getButton_merchants_type();
            // A life-service shop also picks its second-level class.
            if ("life".equals(type_str) && lifeClassList != null && lifeClassList.size() > 0) {
                LifeClassDialogFragment.newInstance("", lifeClassList).show(getFragmentManager(), LifeClassDialogFragment.class.getSimpleName());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Any other MessageEvent text is ignored here.
        if ("apply_success".equals(event.getMsg())) {
            finish();
        }
    }

    @Override
    public void initUI() {
        titleTxt.setText("成为商家");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void initData() {
        // The three requests are independent; each answer only fills a field, so taps made before
        // an answer arrives do nothing.
        getPresenter().getHomeButton();
        setLifeClass();
        //获取商家协议
        Map<String, String> map = new HashMap<>();
        map.put("title", "商家协议");
        getPresenter().getHtml(map);

    }

    private void setHomeButton() {
    }

    /**
     * The life class list is requested with the fixed type "life"; lifeClass keeps it for the
     * second-level choice.
     */
    private void setLifeClass() {
        Map<String, String> map = new HashMap<>();
        map.put("button_merchants_type", "life");
        getPresenter().getLifeClass(map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public ShopTwoPresenter createPresenter() {
        return new ShopTwoPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Checks fields in on-screen order and stops at the first blank one, showing one toast at a
     * time. The region counts as chosen once tv_choose's picker has set the province.
     */
    private boolean checkInputKey() {
        boolean result = false;
        if (StringUtils.isBlank(editName.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入姓名");
        } else if (StringUtils.isBlank(editPhone.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入联系电话");
        } else if (StringUtils.isBlank(editShop.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入店铺名称");
        } else if (province.equals("")) {
            ToastUtils.showToast(context.getApplicationContext(), "请选择所在地区");
        } else if (StringUtils.isBlank(editShopAddr.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请输入店铺详细地址");
        } else if (StringUtils.isBlank(tv_type.getText())) {
            ToastUtils.showToast(context.getApplicationContext(), "请选择分类");
        } else {
            result = true;
        }
        return result;
    }

    @OnClick({R.id.tv_type, R.id.tv_xieyi, R.id.add_next, R.id.tv_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choose:
                // Hides the input tied to editShop before the picker pops up.
                hideInputMethod(editShop);
                cityPicker();
                break;
            case R.id.tv_type:
                // The dialog opens only once homeButtonList holds a non-empty list; earlier taps
                // are ignored.
                if (homeButtonList != null && homeButtonList.size() > 0) {
                    ShowDialog(homeButtonList);
                }

                break;
            case R.id.tv_xieyi:
                if (!url.equals("")) {
                    startWeb("商家协议", "http://shop.example/" + url);
                }
                break;
            case R.id.add_next:
                if (checkInputKey()) {
                    // A fresh map is built for every tap so earlier values never leak into a later
                    // submission.
                    shop_map = new HashMap<>();
                    shop_map.put("merchants_name", editShop.getText().toString().trim());
                    shop_map.put("contact_name", editName.getText().toString().trim());
                    shop_map.put("contact_mobile", editPhone.getText().toString().trim());
                    shop_map.put("merchants_address", editShopAddr.getText().toString().trim());
                    // Example: picking a life class and then a sub-class sends "life" here and the
                    // sub-class id as class_id; with no sub-class chosen, class_id is sent as "".
                    shop_map.put("button_merchants_type", type_str);
                    shop_map.put("class_id", type2_str);
                    shop_map.put("merchants_province", province);
                    shop_map.put("merchants_city", city);
                    shop_map.put("merchants_country", district);
                    shop_map.put("lng", address_lag);
                    shop_map.put("lat", address_lat);
                    // Hands the map to the next step; this screen stays open until an
                    // "apply_success" event arrives.
                    startShopthree("", shop_map);
                }

                break;
        }
    }

    public void ShowDialog(List<HomeButton> buttonList) {
        // Only shows the dialog; the pick is handled when the "class" event reaches
        // onEventMainThread.
        NewButtonTypeDialogFragment dialogFragment = NewButtonTypeDialogFragment.newInstance(buttonList);
        dialogFragment.show(getFragmentManager(), NewButtonTypeDialogFragment.class.getSimpleName());
    }

    private void cityPicker() {

        // Opens preselected on a fixed province, city and district, with a cycling province wheel
        // and all three levels shown.
        CityPicker cityPicker = new CityPicker.Builder(context)
                .textSize(16)
                .title("地址选择")
                .backgroundPop(0xa0000000)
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
        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                province = citySelected[0];
                //城市
                city = citySelected[1];
                //区县
                district = citySelected[2];
                String code = citySelected[3];
                //为TextView赋值
                tv_choose.setText(province + " " + city + " " + district);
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
        // Any request failure shows its message; the affected list or url keeps its earlier value.
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void homeButtonList(List<HomeButton> data) {
        // A null answer keeps any earlier list.
        if (data != null) {
            homeButtonList = data;
        }
    }

    @Override
    public void lifeClass(List<GoodsClass> data) {
        // Stored even when null; the "class" handler checks for null and empty before opening the
        // life dialog.
        lifeClassList = data;
    }

    @Override
    public void getHtml(HtmlBean data) {
        if (data != null) {
            // Only the path is kept; the agreement tap adds the host before opening it.
            url = data.getHtml_url();
        }
    }
}
