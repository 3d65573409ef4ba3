/*
 * Shows one merchant's shop page: a header with the name, image and a blurred backdrop, a
 * favourite button, and three tabs listing the merchant's goods in different sort orders. onCreate
 * reads the merchant id and pay type from the arguments, and initUI hands them to the three child
 * list fragments. initData asks the presenter for the shop details with the merchant id, plus the
 * member id when a user is logged in. onShopDetail stores the MerchantsBean that the header
 * binding and the "all" and shop-image clicks depend on; until it arrives, those two clicks do
 * nothing. The favourite button builds its own request and reports back through onCollect.
 */
package com.live.taoyuan.mvp.fragment.good;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.king.base.adapter.ViewPagerFragmentAdapter;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.FirstEvent;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.good.ShopDetailPresenter;
import com.live.taoyuan.mvp.view.good.IShopDetailView;
import com.live.taoyuan.util.SpSingleInstance;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 * 店铺详情
 */
public class ShopDetailFragment extends BaseFragment<IShopDetailView, ShopDetailPresenter> implements IShopDetailView {


    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.shopimg)
    ImageView shopimg;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.ss)
    TextView ss;
    @BindView(R.id.all)
    TextView all;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private List<Fragment> listData;
    private List<CharSequence> listTitle;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;

    //商家id
    String state = "";


    /**
     * state, shop_type and pay_type are read back in onCreate, before initUI, because the child
     * tabs copy state and pay_type at creation time.
     */
    public static ShopDetailFragment newInstance(String state, String shop_type, String pay_type) {
        Bundle args = new Bundle();
        ShopDetailFragment fragment = new ShopDetailFragment();
        args.putString("state", state);
        args.putString("shop_type", shop_type);
        args.putString("pay_type", pay_type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getArguments().getString("state");
        shop_type = getArguments().getString("shop_type");
        pay_type = getArguments().getString("pay_type");
        // Both calls take the host activity, so the translucent status bar and dark status icons
        // apply to the whole activity, not just this fragment.
        QMUIStatusBarHelper.translucent(getActivity());
        QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
    }


    @Override
    public int getRootViewId() {
        return R.layout.fragment_online_shop_detail;
    }

    @Override
    public void initUI() {
        listTitle = new ArrayList<>();
        listData = new ArrayList<>();
        // Titles and fragments are added in pairs, so index i of listTitle labels index i of
        // listData; the adapter relies on this pairing.
        listTitle.add("默认排序");
        // The default tab gets an empty sort value, the price tab "asc" and the cashback tab
        // "desc"; the last two send their value as goods_now_price and give_integral_value.
        listData.add(ShopGoodsFragment.newInstance(state, "", pay_type));
        listTitle.add("价格排序");
        listData.add(ShopGoods2Fragment.newInstance(state, "asc", pay_type));
        listTitle.add("返现排序");
        listData.add(ShopGoods3Fragment.newInstance(state, "desc", pay_type));
        // The child fragment manager ties the tab fragments' lifecycle to this fragment rather
        // than to the activity.
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), listData, listTitle);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        // Links the tabs to the pager, so each tab shows its listTitle entry and a tap on a tab
        // switches pages.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void initData() {

        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();

        // Guests still get the shop details; without a user, the request carries only
        // merchants_id.
        if (userBean != null) {
            map.put("member_id", userBean.getMember_id());
        }
        map.put("merchants_id", state);
        // The reply arrives through onShopDetail, and a failure through onError.
        getPresenter().onShopDetail(map);
    }

    Unbinder unbinder;
    private UserBean userBean;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.gz)
    TextView gz;
    /**
     * Created along with the fragment because initData puts keys into it directly; the gz click
     * replaces it with a fresh map.
     */
    HashMap<String, String> map =  new HashMap<>();
    private String shop_type = "";
    private String pay_type = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public ShopDetailPresenter createPresenter() {
        return new ShopDetailPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    MerchantsBean merchantsBean;

    @OnClick({R.id.all, R.id.ivLeft, R.id.type, R.id.shopimg, R.id.gz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all:
                // merchantsBean stays null until onShopDetail delivers data, so a tap before then
                // is ignored; the id used comes from the server reply, not from state.
                if (merchantsBean != null) {
                    startChooseClass(merchantsBean.getMerchants_id());
                }

                break;
            case R.id.ivLeft:
                finish();
                break;
            case R.id.type:
                // Posts a "cart" FirstEvent on the default EventBus, then opens MainActivity and
                // closes this page, so the event goes out before the new activity starts.
                EventBus.getDefault().post(new FirstEvent("cart"));
                startActivity(new Intent(getActivity(), MainActivity.class));
                finish();
                break;
            case R.id.shopimg:
                if (merchantsBean != null) {
                    startHotelSyn(merchantsBean.getMerchants_id());
                }
                break;
            case R.id.gz:
                // Re-reads the stored user at tap time, so a login made after this page opened is
                // picked up.
                userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                // A new map drops the keys left over from initData, so the collect request carries
                // only its four fields.
                map = new HashMap<>();
                // A user without a member id counts as logged out: the user is sent to the login
                // screen and no request is made.
                if (userBean == null || userBean.getMember_id() == null) {
                    ToastUtils.showToast(context.getApplicationContext(), "请先登录");
                    startLogin("");
                    return;
                }
                map.put("member_id", userBean.getMember_id());
                map.put("member_token", userBean.getMember_token());
                map.put("collection_type", "merchants");
                // Uses state, the id from the arguments, so favouriting works even before
                // onShopDetail has filled merchantsBean.
                map.put("merchants_id", state);
                getPresenter().onCollect(map);
                break;
            default:
                break;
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
        // Shows the throwable's message as a toast; the header is left as it was.
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void onShopDetail(MerchantsBean data) {
        // A null reply keeps any earlier merchantsBean and header.
        if (data != null) {
            merchantsBean = data;
            bindMerchatsInfo();
        }

    }

    private void bindMerchatsInfo() {
        // Runs only from onShopDetail, with merchantsBean already non-null.
        title.setText(merchantsBean.getMerchants_name());
        // The same image path feeds both loads: it goes unmodified into shopimg, and
        // center-cropped and blurred into avatar.
        Glide.with(context).load("http://images.example/" + merchantsBean.getMerchants_img())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(shopimg);
        Glide.with(context).load("http://images.example/" + merchantsBean.getMerchants_img()).centerCrop()
                .bitmapTransform(new BlurTransformation(context, 18, 3)) //18:模糊度(0-25)    3:图片缩放3倍后再进行模糊
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) // 缓存源资源
                .into(avatar);

        // getIs_collection() is not checked for null. Any value other than "0" or "1" leaves the
        // button text unchanged.
        if (merchantsBean.getIs_collection().equals("0")) {
            gz.setText("+收藏");
        } else if (merchantsBean.getIs_collection().equals("1")) {
            gz.setText("已收藏");

        }

    }

    @Override
    public void onCollect(String data) {
        // Sets the button to the collected text whatever string the presenter passes in; data is
        // not inspected.
        ToastUtils.showToast(context.getApplicationContext(), "收藏成功");
        gz.setText("已收藏");
    }


}
