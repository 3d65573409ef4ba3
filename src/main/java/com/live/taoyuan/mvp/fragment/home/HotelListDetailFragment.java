/*
 * Shows one merchant's header (image, blurred backdrop, name, contact, distance, rebate text,
 * collect icon) above a paged list of its goods, and lets a logged-in user collect the merchant or
 * reserve a good and go on to payment. The merchant id passed in as "state" is put into every
 * request. initData sends the goods-list and merchant-detail requests, and the presenter answers
 * through the view callbacks below. The shared params field is rebuilt as a new map before each
 * request. A reservation runs from the dialog callback through getConfirmOrder to ConfirmOrder,
 * which starts payment with the pay_type argument.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.InsertOrder;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.OrderGoodsBeans;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.HotelDetailListAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.dialog.ResverveHotelDialogFragment;
import com.live.taoyuan.mvp.presenter.home.HotelDetailPresenter;
import com.live.taoyuan.mvp.view.home.IHotelDetailListView;
import com.live.taoyuan.util.SpSingleInstance;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class HotelListDetailFragment extends BaseFragment<IHotelDetailListView, HotelDetailPresenter>
        implements IHotelDetailListView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    /**
     * Merchant id: sent as merchants_id in the list, detail, collect and order requests, and
     * passed to startHotelSyn and startNewPay.
     */
    private String state = "";
    private HotelDetailListAdapter mAdapter;


    /**
     * 1-based page number: onRefresh sets it back to 1, and load-more raises it before paramsInfo
     * reads it.
     */
    private int currentPage = 1;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tab_img)
    ImageView tabImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.icon_bg)
    ImageView iconBg;
    /**
     * Replaced by a new map before each request, so a map already handed to the presenter is never
     * changed by a later request.
     */
    private Map<String, String> params;
    /**
     * Set by ConfirmOrder from the server's reply and passed on to startNewPay.
     */
    private String order_ids = "";
    private String type = "";
    @BindView(R.id.fanli)
    TextView fanli;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    /**
     * May be null when nobody is logged in; the click handlers read it again from SpSingleInstance
     * so a login made after initUI is seen.
     */
    private UserBean userBean;
    /**
     * 支付类型
     */
    private String pay_type = "";

    /**
     * Arguments go into the Bundle so they survive fragment recreation; onCreate reads them back
     * by the same keys.
     */
    public static HotelListDetailFragment newInstance(String state, String type, String pay_type) {
        Bundle args = new Bundle();
        HotelListDetailFragment fragment = new HotelListDetailFragment();
        args.putString("state", state);
        args.putString("type", type);
        args.putString("pay_type", pay_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance.
        state = getArguments().getString("state");
        type = getArguments().getString("type");
        pay_type = getArguments().getString("pay_type");
        QMUIStatusBarHelper.translucent(getActivity());  // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(getActivity());  // 修改状态栏的文字颜色
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_hotel_detail;
    }

    @Override
    public void initUI() {
        // Read here so paramsMerchantsInfo can add member_id when someone is logged in.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        mAdapter = new HotelDetailListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        // The page is raised before paramsInfo runs so the request asks for the next page: after
        // the first page it sends page "2".
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                paramsInfo();
                getPresenter().onMoreGoodsList(params);
            }
        }, mRecyclerView);

        // Only the tv_reserve child view is handled; clicks on other child views fall through to
        // default.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final GoodsBean goodBean = (GoodsBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_reserve:
                        // 预定
                        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                        if (userBean != null && userBean.getMember_id() != null) {
                            // The dialog gets the fixed value "2" and the good's current price.
                            ResverveHotelDialogFragment dialogFragment = ResverveHotelDialogFragment.newInstance("2",goodBean.getGoods_now_price());
                            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            dialogFragment.show(ft, "tag");

                            // The listener runs later, when the user confirms in the dialog, so it
                            // can be attached after show.
                            dialogFragment.setChooseOnclick(new ResverveHotelDialogFragment.ChooseOnclick() {
                                @Override
                                public void HotleOnclick(String num, String time) {
                                    // 立即支付
                                    HashMap<String, String> map = new HashMap<>();
                                    // The userBean field is read when the callback runs, not when
                                    // the dialog opened.
                                    map.put("member_id", userBean.getMember_id());
                                    map.put("member_token", userBean.getMember_token());
                                    // The order body is sent as a single JSON string under "json".
                                    map.put("json", new Gson().toJson(insertOrderParm(goodBean, num, time)));
                                    getPresenter().getConfirmOrder(map);
                                    Log.i("dfc", "HotleOnclick: "+ num+"====="+time);
                                }
                            });
                        } else {
                            // Not logged in: a toast is shown and login opens; no dialog is
                            // created.
                            ToastUtils.showToast(context.getApplicationContext(), "请先登录");
                            startLogin("");
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the goods-list query: merchant id plus the page number as a string, e.g. "1".
     */
    private void paramsInfo() {
        params = new ArrayMap<>();
        params.put("merchants_id", state);
        params.put("page", "" + currentPage);
    }

    @Override
    public void initData() {
        // The goods request must be sent before paramsMerchantsInfo replaces params; each builder
        // makes a new map, so the first request keeps its own map.
        paramsInfo();
        getPresenter().onGoodsList(params);

        paramsMerchantsInfo();
        getPresenter().onMerchantsdetail(params);
    }

    /**
     * Builds the merchant-detail query with coordinates from HomeFragment.lag and
     * HomeFragment.lat, and member_id only when a user is known.
     */
    private void paramsMerchantsInfo() {
        params = new ArrayMap<>();
        params.put("merchants_id", state);
        params.put("lng", HomeFragment.lag);
        params.put("lat", HomeFragment.lat);
        if (userBean != null) {
            params.put("member_id", userBean.getMember_id());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound after super builds the root view; the unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public HotelDetailPresenter createPresenter() {
        return new HotelDetailPresenter(getApp());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes onGoodsList replace the list instead of adding to it.
        currentPage = 1;
        paramsInfo();
        getPresenter().onGoodsList(params);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    /**
     * Stops the refresh spinner; only the two exact server messages below are shown to the user,
     * and every other error is only logged.
     */
    @Override
    public void onError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
        Log.i("dfc", "onError: " + e.getMessage());
        if("已收藏".equals(e.getMessage())){
            ToastUtils.showToast(context.getApplicationContext(), "已收藏");
        }
        if("余额不足,支付失败".equals(e.getMessage())){
            ToastUtils.showToast(context.getApplicationContext(), "余额不足,支付失败");
        }


    }

    /**
     * Replaces the whole list. Fewer than 10 items counts as the last page: 7 items ends
     * load-more, and 0 items shows the empty view and ends load-more too.
     */
    @Override
    public void onGoodsList(List<GoodsBean> goodsBeen) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (goodsBeen != null) {
            mAdapter.setNewData(goodsBeen);

            if (goodsBeen.size() == 0) {
                // 设置空布局
                mAdapter.setEmptyView(getActivity().getLayoutInflater()
                        .inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }
            if (goodsBeen.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Appends the page and finishes the current load; a short page, e.g. 4 items, then ends
     * further loading.
     */
    @Override
    public void onMoreGoodsList(List<GoodsBean> goodsBeen) {
        mSwipeRefreshLayout.setRefreshing(false);

        mAdapter.addData(goodsBeen);
        mAdapter.loadMoreComplete();

        if (goodsBeen.size() < 10) {
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onMerchantsDetail(MerchantsBean data) {
        if (data != null) {
            bindMerchantsInfo(data);
        }
    }


    /**
     * On success the collect icon switches to the collected drawable, the same one
     * bindMerchantsInfo uses for a non-"0" collection flag.
     */
    @Override
    public void onCollect(String data) {
        ToastUtils.showToast(context.getApplicationContext(), "收藏成功");
        Glide.with(getActivity())
                .load(R.drawable.icon_shoucang)
                .placeholder(R.drawable.icon_shoucang)
                .error(R.drawable.icon_shoucang)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imgCollect);


    }

    /**
     * Payment starts only when the reply carries order ids; the actual total, the pay_type
     * argument and the merchant id go with them.
     */
    @Override
    public void ConfirmOrder(OrderBean data) {
        if (data != null && data.getOrder_ids() != null) {
            order_ids = data.getOrder_ids();
            startNewPay(order_ids, data.getOrder_total_actual_price(), pay_type, state);
        }
    }

    /**
     * The same merchant image is loaded twice: center-cropped into tabImg, and blurred with radius
     * 5 and a 1000 ms cross-fade into the iconBg backdrop.
     */
    private void bindMerchantsInfo(MerchantsBean data) {
        Glide.with(getActivity())
                .load("http://img-host.example/" + data.getMerchants_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(tabImg);
        Glide.with(getActivity())
                .load("http://img-host.example/" + data.getMerchants_img())
                .crossFade(1000)
                .bitmapTransform(new BlurTransformation(getActivity(), 5))
                .into(iconBg);
        tvName.setText(data.getMerchants_name());
        tvContent.setText(data.getContact_name());
        // Distance is shown as the server value followed by a unit suffix.
        tvDistance.setText(data.getDistance() + "千米");
        fanli.setText("支付可得订单金额的" + data.getPlan_rebate());

        // Collection flag "0" shows icon_sc; any other value shows icon_shoucang.
        if(data.getIs_collection().equals("0")){
            Glide.with(getActivity())
                    .load(R.drawable.icon_sc)
                    .placeholder(R.drawable.icon_sc)
                    .error(R.drawable.icon_sc)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgCollect);
        }else {
            Glide.with(getActivity())
                    .load(R.drawable.icon_shoucang)
                    .placeholder(R.drawable.icon_shoucang)
                    .error(R.drawable.icon_shoucang)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgCollect);
        }
    }

    /**
     * One handler for the header image, the collect icon and the back icon.
     */
    @OnClick({R.id.tab_img, R.id.img_collect, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_img:
                // The header image opens startHotelSyn for this merchant.
                startHotelSyn(state);
                break;
            case R.id.img_collect:
                // 收藏
                userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                // A new map is made before the login check, so no member fields from earlier
                // requests carry over.
                params = new ArrayMap<>();
                if (userBean != null && userBean.getMember_id() != null) {
                    params.put("member_id", userBean.getMember_id());
                    params.put("member_token", userBean.getMember_token());
                    params.put("collection_type", "merchants");
                    params.put("merchants_id", state);
                    getPresenter().onCollect(params);
                } else {
                    ToastUtils.showToast(context.getApplicationContext(), "请先登录");
                    startLogin("");
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Builds an order with one OrderBean holding one good: cart ids, address and remark are empty,
     * is_online is "not_online", and order_type is "goods". The dialog's num and time become
     * goods_num and stay_time, and the good's specification id is copied over.
     */
    private InsertOrder insertOrderParm(GoodsBean goodBean, String num, String time) {
        InsertOrder inserOrder = new InsertOrder();
        inserOrder.setShop_car_ids("");
        inserOrder.setAddress_id("");
        inserOrder.setIs_online("not_online");
        inserOrder.setMember_id(userBean.getMember_id());
        List<OrderBean> orderList = new ArrayList<>();
        OrderBean orderBean = new OrderBean();
        orderBean.setMerchants_id(state);
        orderBean.setOrder_remark("");
        orderBean.setOrder_type("goods");
        List<OrderGoodsBeans> orderGoodsList = new ArrayList<>();
        OrderGoodsBeans ogb = new OrderGoodsBeans();
        ogb.setGoods_id(goodBean.getGoods_id());
        ogb.setGoods_num(num);
        ogb.setSpecification_id(goodBean.getSpecification_id());
        ogb.setStay_time(time);

        orderGoodsList.add(ogb);
        orderBean.setOrderGoodsBeans(orderGoodsList);
        orderList.add(orderBean);

        inserOrder.setOrderBeans(orderList);
        return inserOrder;
    }
}
