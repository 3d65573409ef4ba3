/*
 * Shows the logged-in member's merchant licence and storefront photos, and opens either one full
 * screen when it is tapped. initData uses the user that initUI read from SpSingleInstance and asks
 * ZizhiPresenter for the merchant detail; if no user is stored, no request is sent. The reply
 * comes back through UserMerchantsDetail, which builds both image addresses into imageList and
 * loads them into the two ImageViews. Taps go through onViewClicked to showPicture, which does
 * nothing until imageList holds both addresses.
 */
package com.live.taoyuan.mvp.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.fragment.image.ShowPictureActivity;
import com.live.taoyuan.mvp.presenter.mine.ZizhiPresenter;
import com.live.taoyuan.mvp.view.mine.IZizhiView;
import com.live.taoyuan.util.SpSingleInstance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资质：the member's merchant licence and storefront photos. The views and clicks are bound by
 * the kept ZizhiFragment_ViewBinding.
 */
public class ZizhiFragment extends BaseFragment<IZizhiView, ZizhiPresenter> implements IZizhiView {

    ImageView iconImg;
    TextView titleTxt;
    ImageView zhizhao;
    ImageView mentou;
    Unbinder unbinder;
    private String state;
    private UserBean userBean;
    /**
     * Full addresses of the licence (0) and the storefront (1), once the merchant has arrived.
     */
    private List<String> imageList = new ArrayList<>();

    /**
     * Puts state in the argument Bundle rather than a field, so the value survives when the system
     * recreates the fragment.
     */
    public static ZizhiFragment newInstance(String state) {
        Bundle args = new Bundle();
        ZizhiFragment fragment = new ZizhiFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_zizhi;
    }

    @Override
    public void initUI() {
        // getArguments returns arguments only if they were set, as newInstance does, so this
        // fragment must be built through newInstance.
        state = getArguments().getString("state");
        titleTxt.setText("资质");
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
    }

    @Override
    public void initData() {
        // With no stored user, imageList stays empty and both image taps are ignored by
        // showPicture.
        if (userBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            getPresenter().getUserMerchantsDetail(map);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow the base class's inflation of the root view, and the returned
        // Unbinder is released in onDestroyView once the views are gone.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public ZizhiPresenter createPresenter() {
        return new ZizhiPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iconImg:
                finish();
                break;
            case R.id.zhizhao:
                showPicture(0);
                break;
            case R.id.mentou:
                showPicture(1);
                break;
        }
    }

    private void showPicture(int position) {
        // A size of exactly two means UserMerchantsDetail has run. Before the reply the size is 0
        // and the tap is ignored. position 0 selects the licence and 1 the storefront.
        if (imageList.size() == 2) {
            Intent intent = new Intent(getActivity(), ShowPictureActivity.class);
            // ArrayList is Serializable, so the cast lets the whole list travel in the Intent
            // together with the starting position.
            intent.putExtra("imagelist", (Serializable) imageList);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    @Override
    public void UserMerchantsDetail(MerchantsBean data) {
        if (data != null) {
            // A new list on each reply replaces the old entries instead of appending to them, so
            // the size stays at two and the indexes stay fixed.
            imageList = new ArrayList<>();
            imageList.add("http://shop.example/" + data.getBusiness_img1());
            imageList.add("http://shop.example/" + data.getMerchants_img());
            // The same default image is shown while the photo loads and if loading fails.
            Glide.with(context).load(imageList.get(0)).placeholder(R.mipmap.live_default).error(R.mipmap.live_default).into(zhizhao);
            Glide.with(context).load(imageList.get(1)).placeholder(R.mipmap.live_default).error(R.mipmap.live_default).into(mentou);
        }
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
}
