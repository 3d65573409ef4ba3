/*
 * Shows one merchant's details. initUI reads the merchant id from the "state" argument, and
 * initData sends it together with HomeFragment's lag and lat and, for a logged-in user, the member
 * id. onMerchantsDetail fills the views and keeps the bean so that the call button can use its
 * phone number. The call path checks CALL_PHONE first and, when it is granted now or later, ends
 * in callPhone's confirmation before dialing.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.home.HotelSynPresenter;
import com.live.taoyuan.mvp.view.home.IHotelSynView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家简介: the merchant's picture, name, notice, address, distance and phone, with a call button
 * and a link to report the merchant.
 */
public class HotelSynopsisFragment extends BaseFragment<IHotelSynView, HotelSynPresenter> implements IHotelSynView {

    /**
     * Links the CALL_PHONE request in onViewClicked to its answer in onRequestPermissionsResult.
     */
    private static final int REQUESTCODE = 8;

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.tab_img)
    ImageView tabImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    //商家id
    String state = "";
    /**
     * Stays null until details arrive; until then the call button and the permission answer both
     * do nothing.
     */
    private MerchantsBean merchantsBean;

    public static HotelSynopsisFragment newInstance(String state) {
        Bundle args = new Bundle();
        HotelSynopsisFragment fragment = new HotelSynopsisFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public HotelSynPresenter createPresenter() {
        return new HotelSynPresenter(getApp());
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_hotel_synopsis;
    }

    @Override
    public void initUI() {
        // The merchant id set by newInstance. The same id is sent when loading details and passed
        // on to the report screen.
        state = getArguments().getString("state");
        titleTxt.setText("商家简介");
    }

    @Override
    public void initData() {
        UserBean userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        Map<String, String> params = new HashMap<>();
        params.put("merchants_id", state);
        // With no position fix yet, lng and lat are sent as empty strings.
        params.put("lng", HomeFragment.lag);
        params.put("lat", HomeFragment.lat);
        // A guest sends no member_id key at all, not an empty one.
        if (userBean != null) {
            params.put("member_id", userBean.getMember_id());
        }
        getPresenter().onMerchantsDetail(params);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void onMerchantsDetail(MerchantsBean data) {
        // A null answer leaves the views and merchantsBean as they were.
        if (data == null) {
            return;
        }
        merchantsBean = data;
        Glide.with(getActivity())
                .load("http://img.example/" + data.getMerchants_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(tabImg);
        tvName.setText(data.getMerchants_name());
        tvContent.setText(data.getNotice());
        // The four address parts are joined with no separator. A null part shows as the text
        // "null", because of how Java string concatenation works.
        tvAddress.setText(data.getMerchants_province() + data.getMerchants_city()
                + data.getMerchants_country() + data.getMerchants_address());
        // The distance is shown as returned with 千米 appended, e.g. 2.5 becomes "2.5千米".
        tvDistance.setText(data.getDistance() + "千米");
        tvPhone.setText(data.getContact_mobile());
    }

    @OnClick({R.id.iconImg, R.id.tv_call, R.id.tv_jubao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iconImg:
                finish();
                break;
            case R.id.tv_call:
                if (merchantsBean != null) {
                    // CALL_PHONE is a runtime permission from API 23; the fragment asks itself so
                    // that the answer comes back to onRequestPermissionsResult here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUESTCODE);
                    } else {
                        callPhone(merchantsBean.getContact_mobile());
                    }
                }
                break;
            case R.id.tv_jubao:
                // 举报商家 (JubaoFragment)
                startContent(357, state);
                break;
        }
    }

    private void callPhone(final String phone) {
        // confirm receives the dial step as a Runnable, so dialing happens only through it.
        confirm("确定拨打商家电话吗？", new Runnable() {
            @Override
            public void run() {
                // ACTION_CALL dials at once rather than opening the dialer, which is why
                // CALL_PHONE is checked first.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Dials only when the grant belongs to this request and the details have already loaded.
        if (requestCode == REQUESTCODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && merchantsBean != null) {
            callPhone(merchantsBean.getContact_mobile());
        }
    }
}
