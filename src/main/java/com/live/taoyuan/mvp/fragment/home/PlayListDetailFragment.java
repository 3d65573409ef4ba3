/*
 * Shows one merchant's detail page: a header with the merchant's image, a blurred copy of it,
 * name, contact, distance and collection state, above a paged list of that merchant's goods. The
 * merchant id arrives as the "state" argument and goes into the merchant-scoped requests. initData
 * asks the presenter for the first goods page and for the merchant detail, and the presenter
 * answers through onGoodsList, onMoreGoodsList, onMerchantsDetail, onCollect, ConfirmOrder or
 * onError. Each request path rebuilds the shared params map just before its call. Reserving a
 * goods item opens a quantity dialog and posts an order as JSON; once an order id comes back, it
 * is handed to the payment screen.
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
import com.live.taoyuan.mvp.adapter.PlayDetailListAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.dialog.ResvervePlayDialogFragment;
import com.live.taoyuan.mvp.presenter.home.HotelDetailPresenter;
import com.live.taoyuan.mvp.view.home.IHotelDetailListView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PlayListDetailFragment extends BaseFragment<IHotelDetailListView, HotelDetailPresenter> implements IHotelDetailListView, SwipeRefreshLayout.OnRefreshListener {
    private PlayDetailListAdapter mAdapter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    @BindView(R.id.tab_img)
    ImageView tabImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.icon_bg)
    ImageView iconBg;
    private UserBean userBean;
    /**
     * Each request path replaces this with a new map right before sending, so a map already passed
     * to the presenter is not changed by a later rebuild.
     */
    private Map<String, String> params;
    private String state = "";
    /**
     * Sent as "page": reset to 1 on refresh and raised by one on each load-more.
     */
    private int currentPage = 1;
    /**
     * Holds the order ids of the last confirmed order and is set only in ConfirmOrder.
     */
    private String order_ids = "";
    private String type = "";
    private String pay_type = "";

    /**
     * Packs the merchant id (kept as "state"), a type and a payment type into the arguments that
     * initUI reads back.
     */
    public static PlayListDetailFragment newInstance(String state, String type, String pay_type) {
        Bundle args = new Bundle();
        PlayListDetailFragment fragment = new PlayListDetailFragment();
        args.putString("state", state);
        args.putString("type", type);
        args.putString("pay_type", pay_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_hotel_detail;
    }

    @Override
    public void initUI() {
        // The arguments are read here, so the fragment must be built through newInstance; state
        // then holds the merchant id used by the goods, detail and collect requests.
        state = getArguments().getString("state");
        type = getArguments().getString("type");
        pay_type = getArguments().getString("pay_type");
        // Cached user: paramsMerchantsInfo adds member_id only when it is non-null, so a
        // logged-out user still gets the merchant detail.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        mAdapter = new PlayDetailListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // Load-more asks for the next page with the same merchant id, and the result goes to
        // onMoreGoodsList, which appends rows instead of replacing them.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage += 1;
                paramsInfo();
                getPresenter().onMoreGoodsList(params);
            }
        }, mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The tapped row's GoodsBean supplies the price shown in the dialog and the goods
                // and specification ids used in the order.
                final GoodsBean goodBean = (GoodsBean) adapter.getData().get(position);

                switch (view.getId()) {
                    case R.id.tv_reserve:
                        // Reserving needs a logged-in member id; the user is read again on each
                        // tap, so a login made after the page opened is picked up.
                        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                        if (userBean != null && userBean.getMember_id() != null) {
                            // The dialog is shown through the child fragment manager with "2" and
                            // the item's current price; the chosen quantity comes back through
                            // PlayOnclick.
                            ResvervePlayDialogFragment dialogFragment = ResvervePlayDialogFragment.newInstance("2", goodBean.getGoods_now_price());
                            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            dialogFragment.show(ft, "tag");
                            dialogFragment.setChooseOnclick(new ResvervePlayDialogFragment.ChooseOnclick() {
                                @Override
                                public void PlayOnclick(String num) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("member_id", userBean.getMember_id());
                                    map.put("member_token", userBean.getMember_token());
                                    // Member id and token travel as plain fields, while Gson
                                    // serializes the order tree from insertOrderParm into the
                                    // single "json" field; the reply arrives in ConfirmOrder.
                                    map.put("json", new Gson().toJson(insertOrderParm(goodBean, num)));
                                    getPresenter().getConfirmOrder(map);
                                }
                            });
                        } else {
                            ToastUtils.showToast(context.getApplicationContext(), "请先登录");
                            startLogin("");
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void paramsInfo() {
        // Goods-list query: merchant id plus page, e.g. merchant "12" on page 3 gives
        // {merchants_id=12, page=3}.
        params = new ArrayMap<>();
        params.put("merchants_id", state);
        params.put("page", currentPage + "");
    }

    @Override
    public void initData() {
        // The goods params are built and sent before paramsMerchantsInfo replaces the field, so
        // each of the two requests gets its own map.
        paramsInfo();
        getPresenter().onGoodsList(params);
        paramsMerchantsInfo();
        getPresenter().onMerchantsdetail(params);
    }


    private void paramsMerchantsInfo() {
        // The detail query adds the coordinates held in HomeFragment's static lag and lat fields
        // at call time; they are sent under the keys lng and lat.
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
        // Binds the @BindView fields to the root view returned by the base class; the binding is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public HotelDetailPresenter createPresenter() {
        return new HotelDetailPresenter(this.getApp());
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
        // Refresh restarts from page 1 and replaces the list through onGoodsList; the merchant
        // header is not reloaded.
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

    @Override
    public void onError(Throwable e) {
        // Stops the refresh spinner for any failed request; only an error whose message equals the
        // literal checked below is also shown as a toast, and the others are only logged.
        mSwipeRefreshLayout.setRefreshing(false);
        Log.i("dfc", "onError: " + e.getMessage());
        if ("已收藏".equals(e.getMessage())) {
            ToastUtils.showToast(context.getApplicationContext(), "已收藏");
        }
    }

    @Override
    public void onGoodsList(List<GoodsBean> goodsBeen) {
        mSwipeRefreshLayout.setRefreshing(false);

        // A null list leaves the current rows in place; an empty one shows the empty view.
        if (goodsBeen != null) {
            mAdapter.setNewData(goodsBeen);
            if (goodsBeen.size() == 0) {
                mAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
            }
            // Pages hold up to 10 items, so a shorter page is the last one: 7 items end load-more,
            // while 10 keep it open.
            if (goodsBeen.size() < 10) {
                mAdapter.loadMoreEnd();
            }
        }

    }

    @Override
    public void onMoreGoodsList(List<GoodsBean> goodsBeen) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Appends the page and clears the loading state before deciding on the end, e.g. 4 new
        // rows close load-more and 10 allow another request.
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

    @Override
    public void onCollect(String data) {
        // A successful collect switches the icon to the same image bindMerchantsInfo uses for an
        // already collected merchant.
        ToastUtils.showToast(context.getApplicationContext(), "收藏成功");
        Glide.with(getActivity())
                .load(R.drawable.icon_shoucang)
                .placeholder(R.drawable.icon_shoucang)
                .error(R.drawable.icon_shoucang)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imgCollect);
    }

    @Override
    public void ConfirmOrder(OrderBean data) {
        // Payment starts only when the reply carries order ids; the order total, the pay_type
        // argument and the merchant id are passed along with them.
        if (data != null && data.getOrder_ids() != null) {
            order_ids = data.getOrder_ids();
            startNewPay(order_ids, data.getOrder_total_actual_price(), pay_type, state);
        }
    }

    private void bindMerchantsInfo(MerchantsBean data) {
        // The same merchant image is loaded twice: sharp into the header, and into the background
        // with a blur radius of 20 and a 1000 ms cross-fade.
        Glide.with(getActivity())
                .load("http://media.example/" + data.getMerchants_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(tabImg);
        Glide.with(getActivity())
                .load("http://media.example/" + data.getMerchants_img())
                .crossFade(1000)
                .bitmapTransform(new BlurTransformation(getActivity(), 20))
                .into(iconBg);
        tvName.setText(data.getMerchants_name());
        tvContent.setText(data.getContact_name());
        // The distance is shown as the server returns it, followed by the kilometre unit.
        tvDistance.setText(data.getDistance() + "千米");
        // "0" means not collected and shows icon_sc; any other value shows icon_shoucang.
        if (data.getIs_collection().equals("0")) {
            Glide.with(getActivity())
                    .load(R.drawable.icon_sc)
                    .placeholder(R.drawable.icon_sc)
                    .error(R.drawable.icon_sc)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgCollect);
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.icon_shoucang)
                    .placeholder(R.drawable.icon_shoucang)
                    .error(R.drawable.icon_shoucang)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgCollect);
        }
    }

    @OnClick({R.id.tab_img, R.id.img_collect, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_img:
                // Tapping the header image passes the merchant id to startHotelSyn.
                startHotelSyn(state);
                break;
            case R.id.img_collect:
                // Collect re-reads the stored user, so a login made elsewhere counts; the request
                // sets the collection type to merchants and uses the same merchant id.
                userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                params = new ArrayMap<>();
                if (userBean != null) {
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
     * Builds a single-merchant, single-goods order with fixed address id "1" and "not_online";
     * needs userBean already set.
     */
    private InsertOrder insertOrderParm(GoodsBean goodBean, String num) {
        InsertOrder inserOrder = new InsertOrder();
        inserOrder.setShop_car_ids("");
        inserOrder.setAddress_id("1");
        inserOrder.setIs_online("not_online");
        inserOrder.setMember_id(userBean.getMember_id());
        // Gson turns this nesting into the JSON: InsertOrder holds orderBeans, and each OrderBean
        // holds orderGoodsBeans.
        List<OrderBean> orderList = new ArrayList<>();
        OrderBean orderBean = new OrderBean();
        orderBean.setMerchants_id(state);
        orderBean.setOrder_remark("");
        orderBean.setOrder_type("goods");
        List<OrderGoodsBeans> orderGoodsList = new ArrayList<>();
        OrderGoodsBeans ogb = new OrderGoodsBeans();
        ogb.setGoods_id(goodBean.getGoods_id());
        // The quantity is the string from the dialog, passed through unchanged.
        ogb.setGoods_num(num);
        ogb.setSpecification_id(goodBean.getSpecification_id());
        orderGoodsList.add(ogb);
        orderBean.setOrderGoodsBeans(orderGoodsList);
        orderList.add(orderBean);
        inserOrder.setOrderBeans(orderList);
        return inserOrder;
    }
}
