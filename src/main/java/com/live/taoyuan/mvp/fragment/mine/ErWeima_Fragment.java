/*
 * Shows a payment QR image for the signed-in member, plus a merchant name and logo when the member
 * is a merchant. initUI reads the image path from the arguments and the user from
 * SpSingleInstance, then loads the QR into imgQr. initData relies on that user and asks the
 * presenter for merchant details, and onGetMerchants fills the name and logo from the reply. Both
 * images come from the same server base address with the relative path appended.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.mine.ErWeimaPresenter;
import com.live.taoyuan.mvp.view.mine.IErweimaView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment QR code of a merchant or consumer-merchant (state = the QR image path), with the
 * merchant's name and logo, for customers to scan and pay.
 */
public class ErWeima_Fragment extends BaseFragment<IErweimaView, ErWeimaPresenter> implements IErweimaView {

    @BindView(R.id.iconImg)
    ImageView iconImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_qr)
    ImageView imgQr;
    Unbinder unbinder;

    /**
     * Relative image path from the arguments, appended to the server base address to build the QR
     * image URL.
     */
    private String state = "";
    private UserBean userBean;

    /**
     * Puts state into the arguments under "state", where initUI reads it back; arguments survive
     * fragment recreation, unlike constructor fields.
     */
    public static ErWeima_Fragment newInstance(String state) {
        Bundle args = new Bundle();
        ErWeima_Fragment fragment = new ErWeima_Fragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_erweima;
    }

    @Override
    public void initUI() {
        state = getArguments().getString("state");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        titleTxt.setText("我的二维码");
        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Placeholder and error both use the default image, so an empty or failing path still
        // shows that image. SOURCE keeps the downloaded original in the disk cache.
        Glide.with(context).load("http://shop.example/" + state)
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imgQr);
    }

    @Override
    public void initData() {
        // Only a merchant (type "2") has a merchant to name; a consumer-merchant's QR stands alone.
        if (userBean != null && "2".equals(userBean.getMember_type())) {
            // The merchant request is authorised by the stored member id and token alone; the
            // reply arrives in onGetMerchants.
            Map<String, String> map = new HashMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            getPresenter().getMerchants(map);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public ErWeimaPresenter createPresenter() {
        return new ErWeimaPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        showTokenFailed(e);
    }

    @Override
    public void onGetMerchants(MerchantsBean data) {
        // A null reply leaves the name and logo as the layout shows them.
        if (data != null) {
            tvName.setText(data.getMerchants_name());
            // The logo URL is built like the QR URL, from the base address plus the relative path
            // the server returns.
            Glide.with(context).load("http://shop.example/" + data.getMerchants_img())
                    .placeholder(R.mipmap.live_default)
                    .error(R.mipmap.live_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgLogo);
        }
    }

    @Override
    public void onGetErweima(String string) {

    }
}
