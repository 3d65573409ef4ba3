/*
 * Shows one merchant's storefront with a header, a category column beside a goods list with sticky
 * headers, and a bottom cart bar, and turns the chosen goods into an order that is handed on to
 * payment. The three creation arguments (merchant id in state, button type and pay type) drive two
 * presenter requests in initData. onMerchantsDetail fills the header and keeps merchantsBean, and
 * onClass builds the flat goods list, the category start index titlePois and all adapters.
 * Quantity changes from PersonAdapter, the cart dialog, a successful order or a "del" EventBus
 * message all end in updateCarts, which restyles the cart bar and asks the server for the total.
 * Cart state is split between each GoodsBean's good_count string and the cartGoods list, and every
 * path that changes one also changes the other.
 */
package com.live.taoyuan.mvp.fragment.food;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eowise.recyclerview.stickyheaders.OnHeaderClickListener;
import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.MainActivity;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.FirstEvent;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.bean.InsertOrder;
import com.live.taoyuan.bean.MerchantsBean;
import com.live.taoyuan.bean.MessageEvent;
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.OrderGoodsBeans;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.dialog.CartDialogFragment;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;
import com.live.taoyuan.mvp.presenter.home.FoodDetailPresenter;
import com.live.taoyuan.mvp.view.home.IFoodDetailListView;
import com.live.taoyuan.util.LoadingUtil;
import com.live.taoyuan.util.SpSingleInstance;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the listener for goods changes and sticky header clicks.
 * Those two listener callbacks are empty here, because cart changes reach this class through
 * PersonAdapter.setUpdateOnclick instead.
 */
public class NewFoodDetailFragment extends BaseFragment<IFoodDetailListView, FoodDetailPresenter> implements IFoodDetailListView, PersonAdapter.OnShopCartGoodsChangeListener, OnHeaderClickListener {

    @BindView(R.id.ic_back)
    ImageView ic_back;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.tab_img)
    ImageView tabImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.img_cart)
    ImageView imgCart;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_null)
    TextView tvNull;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.layout_cart)
    RelativeLayout layoutCart;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    @BindView(R.id.tv_good_num)
    TextView tvGoodNum;
    @BindView(R.id.tv_peisong)
    TextView tv_peisong;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRecyclerView2)
    RecyclerView mRecyclerView2;

    @BindView(R.id.fanli)
    TextView fanli;


    /**
     * Holds the merchant id from the arguments and is sent as merchants_id in the class, detail,
     * collect and order requests.
     */
    private String state = "";
    /**
     * Sent only as button_merchants_type in the category request.
     */
    private String type = "";
    /**
     * Passed through unchanged as is_sweep_code in the order body and to the confirm-order and pay
     * screens.
     */
    private String pay_type;

    /**
     * Holds the goods whose good_count is not "0". updateCart rebuilds it, the cart dialog
     * replaces it, and a confirmed order or a "del" event empties it.
     */
    public List<GoodsBean> cartGoods;
    Unbinder unbinder;
    private UserBean userBean;//用户信息

    @BindView(R.id.icon_bg)
    ImageView iconBg;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    private RecyclerView recyclerView;
    //左侧视图
    private RecyclerView mGoodsCateGoryList;
    //大类别
    private List<GoodsClass> goodscatrgoryEntities = new ArrayList<>();
    //中间商品
    private List<GoodsBean> goodsitemEntities = new ArrayList<>();
    //商品列表 PersonAdapter,
    private PersonAdapter personAdapter;
    //商品列表头布局 BigramHeaderAdapter,
    private BigramHeaderAdapter headerAdapter;
    //左侧品类列表
    private RecycleGoodsCategoryListAdapter mGoodsCategoryListAdapter;
    //商品的Poi坐标
    private List<Integer> titlePois = new ArrayList<>();
    private int lastTitlePoi;
    private LinearLayoutManager mLinearLayoutManager;

    private String class_id = "";
    /**
     * Puts the three strings into the fragment arguments so that they survive re-creation.
     * onCreate reads them back, so the fragment expects to be built here and not through a bare
     * constructor.
     */
    public static NewFoodDetailFragment newInstance(String state, String type, String pay_type) {
        Bundle args = new Bundle();
        NewFoodDetailFragment fragment = new NewFoodDetailFragment();
        args.putString("state", state);
        args.putString("type", type);
        args.putString("pay_type", pay_type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without the arguments that newInstance sets.
        state = getArguments().getString("state");
        type = getArguments().getString("type");
        pay_type = getArguments().getString("pay_type");
        // Makes the status bar translucent with dark icons so that the blurred header image can
        // sit behind it.
        QMUIStatusBarHelper.translucent(this.getActivity());
        QMUIStatusBarHelper.setStatusBarLightMode(this.getActivity());
        // Registers here and unregisters in onDestroy, so events reach the fragment for its whole
        // life, including while its view is being rebuilt. EventBus needs onEventMainThread to be
        // present, or this call fails.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_food_detail;
    }

    @Override
    public void initUI() {
        // userBean is null when nobody is logged in. Later methods check it or read it again
        // before use.
        userBean = SpSingleInstance.getSpSingleInstance()
                .getUserBean();
        // Created before any data callback, so updateCart and the click handlers always find a
        // list.
        cartGoods = new ArrayList<>();
        // These two lookups return the same views that ButterKnife binds as mRecyclerView and
        // mRecyclerView2, kept under the names the list code uses.
        mGoodsCateGoryList = findView(R.id.mRecyclerView);
        recyclerView = findView(R.id.mRecyclerView2);
    }

    @Override
    public void initData() {
        Log.i("dfc", "onSimpleItemChildClick: " + state);
        // Both requests start at once, and their callbacks can arrive in either order. The header
        // and the lists are filled independently.
        paramsClassInfo();
        paramsMerchantsInfo();
        // Hidden again by onClass or by onError. A merchant detail reply alone does not hide it.
        LoadingUtil.showNoLoading(context, "加载中...");
    }

    private void paramsClassInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("merchants_id", state);
        // onClass reads the goods nested in each GoodsClass, so this reply has to carry them.
        params.put("with_goods", "1");
        params.put("button_merchants_type", type);
        getPresenter().onClass(params);
    }

    private void paramsMerchantsInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("merchants_id", state);
        // Uses the coordinates kept in static fields of HomeFragment. The server uses them to fill
        // the distance shown in the header.
        params.put("lng", HomeFragment.lag);
        params.put("lat", HomeFragment.lat);
        // Sent only when logged in. The is_collection value in the reply decides which collect
        // icon is shown.
        if (userBean != null) {
            params.put("member_id", userBean.getMember_id());
        }
        getPresenter().onMerchantsdetail(params);

    }


    @Override
    public FoodDetailPresenter createPresenter() {
        return new FoodDetailPresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    /**
     * Every failed presenter request lands here. It clears the loading dialog and shows the
     * exception message as a toast.
     */
    @Override
    public void onError(Throwable e) {
        Log.i("dfc", "onError: " + e.getMessage());
        LoadingUtil.hideLoading();
        ToastUtils.showToast(context.getApplicationContext(), e.getMessage());
    }

    @Override
    public void onGoodsList(List<GoodsBean> data) {

    }

    @Override
    public void onMoreGoodsList(List<GoodsBean> goodsBeen) {

    }

    @Override
    public void onMerchantsDetail(MerchantsBean data) {
        // A null reply leaves merchantsBean null. The buy, collect, phone and permission paths
        // read it later.
        if (data != null) {
            bindMerchantsInfo(data);
            merchantsBean = data;

        }
    }

    /**
     * Loads the merchant image twice: sharp and center-cropped into tabImg, and blurred into the
     * iconBg background behind it.
     */
    private void bindMerchantsInfo(MerchantsBean data) {
        Glide.with(getActivity())
                .load("http://img.example/" + data.getMerchants_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(tabImg);

        Glide.with(context).load("http://img.example/" + data.getMerchants_img()).bitmapTransform(new BlurTransformation(context, 18, 3)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iconBg);

        tvName.setText(data.getMerchants_name());
        tvContent.setText(data.getNotice());
        // The distance string from the server is shown with a kilometre unit appended.
        tvDistance.setText(data.getDistance() + "千米");

        // Only the exact string "1" counts as offering delivery. Any other value, including null,
        // shows the no-delivery text.
        if ("1".equals(data.getIs_send())) {
            tv_peisong.setText("本店支持线下配送(请联系商家)");
        } else {
            tv_peisong.setText("本店不支持线下配送");
        }

        // "0" means the merchant is not collected and gets icon_sc. Any other value shows the
        // collected icon_shoucang.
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

    @Override
    public void onCollect(String data) {
        // Any non-empty reply counts as a successful collect. The icon only ever switches to the
        // collected state here and never back.
        if (!data.equals("")) {
            ToastUtils.showToast(context.getApplicationContext(), "收藏成功");
            Glide.with(getActivity())
                    .load(R.drawable.icon_shoucang)
                    .placeholder(R.drawable.icon_shoucang)
                    .error(R.drawable.icon_shoucang)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgCollect);
        }
    }

    @Override
    public void onClass(List<GoodsClass> data) {
        // Ends the loading dialog that initData started, even when data is null.
        LoadingUtil.hideLoading();
        if (data != null) {
            // Build the flat goods list and the category index together. k is the category index
            // stamped on each goods item via setId, p is the flat position. For categories with 2,
            // 0 and 3 goods, titlePois becomes [0, 2, 2] and the goods get ids 0,0,2,2,2.
            int k = 0;
            int p = 0;
            for (GoodsClass dataItem : data) {
                goodscatrgoryEntities.add(dataItem);
                // A category with no goods gets the position of the next category's first goods
                // item, so titlePois indexes line up with category positions.
                boolean isFirst = true;
                for (GoodsBean goodsBean : dataItem.getGoodsBean()) {
                    // Starts every item at "0", so the cart is empty on load. Cart code compares
                    // counts against the string "0", not a number.
                    goodsBean.setGood_count("0");
                    if (isFirst) {
                        titlePois.add(p);
                        isFirst = false;
                    }
                    p++;
                    goodsBean.setId(k);
                    goodsitemEntities.add(goodsBean);
                }
                if (isFirst) {
                    titlePois.add(p);
                }
                k++;
            }
            // The category adapter gets the same list that updateCart walks later, so positions in
            // the left column match indexes in goodscatrgoryEntities.
            mGoodsCategoryListAdapter = new RecycleGoodsCategoryListAdapter(goodscatrgoryEntities, getActivity());
            mGoodsCateGoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mGoodsCateGoryList.setAdapter(mGoodsCategoryListAdapter);
            mGoodsCategoryListAdapter.setOnItemClickListener(new RecycleGoodsCategoryListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // titlePois.get(position) uses the category row position as an index into
                    // titlePois, which holds one entry per category.
                    recyclerView.scrollToPosition(titlePois.get(position));
                    // Scrolls the goods list so that the category's first goods row sits at the
                    // top edge. Offset 0 puts it right under any sticky header.
                    mLinearLayoutManager.scrollToPositionWithOffset(titlePois.get(position), 0);
                    mLinearLayoutManager.setStackFromEnd(true);
                    // Highlights the tapped category at once, without waiting for the scroll
                    // listener.
                    mGoodsCategoryListAdapter.setCheckPosition(position);
                }
            });

            // Assigned after the click listener is defined. This still works, because the listener
            // only runs on a later tap, by which point this field is set.
            mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLinearLayoutManager);
            // personAdapter and headerAdapter receive the same two lists. Header grouping
            // therefore follows the same goods order and the same category ids set by setId.
            personAdapter = new PersonAdapter(getActivity(), goodsitemEntities, goodscatrgoryEntities);
            personAdapter.setmActivity(getActivity());
            headerAdapter = new BigramHeaderAdapter(getActivity(), goodsitemEntities, goodscatrgoryEntities);
            // Wraps the goods list with an item decoration that draws the header from
            // headerAdapter above each group and keeps the current one pinned. Header taps go to
            // onHeaderClick.
            top = new StickyHeadersBuilder()
                    .setAdapter(personAdapter)
                    .setRecyclerView(recyclerView)
                    .setStickyHeadersAdapter(headerAdapter)
                    .setOnHeaderClickListener(this)
                    .build();
            recyclerView.addItemDecoration(top);
            recyclerView.setAdapter(personAdapter);

            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Walks every category start in order and keeps the last one at or before the
                    // first visible row. With titlePois [0, 2, 2] and first visible row 3, indexes
                    // 0, 1 and 2 all match, so category 2 is checked.
                    for (int i = 0; i < titlePois.size(); i++) {
                        if (mLinearLayoutManager.findFirstVisibleItemPosition() >= titlePois.get(i)) {
                            mGoodsCategoryListAdapter.setCheckPosition(i);
                        }
                    }
                }
            });
            personAdapter.setUpdateOnclick(new PersonAdapter.updateOnclick() {
                @Override
                public void updateCart() {
                    // Rebuilds the cart from scratch by scanning every category's goods. This
                    // removes items whose count went back to "0" and adds new ones.
                    cartGoods.clear();
                    int num,count=0;
                    for (GoodsClass goodsClass : goodscatrgoryEntities) {
                        for (GoodsBean goodsBean : goodsClass.getGoodsBean()) {
                            if (!goodsBean.getGood_count().equals("0")) {

                                cartGoods.add(goodsBean);
                                // Sums quantities, not distinct items. Counts "2" and "1" give 3.
                                // A count that is not an integer makes parseInt throw.
                                num= Integer.parseInt(goodsBean.getGood_count());
                                count=count+num;
                            }
                        }
                    }
                    tvGoodNum.setText(count + "");
                    updateCarts(count);
                }
            });

        }

    }

    /**
     * num is the total quantity in the cart. A non-zero value shows the full-cart icon and the
     * price and makes buy clickable. Zero shows the empty icon and the placeholder text and greys
     * out buy. Both branches call updatePrice.
     */
    public void updateCarts(int num) {
        if (num != 0) {
            Glide.with(getActivity())
                    .load(R.drawable.gouwuche)
                    .placeholder(R.drawable.gouwuche)
                    .error(R.drawable.gouwuche)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgCart);
            tv_total_price.setVisibility(View.VISIBLE);
            tvNull.setVisibility(View.GONE);

            // The colour of tvBuy is the only visual sign that buying is enabled, together with
            // its clickable flag.
            tvBuy.setBackgroundColor(getResources().getColor(R.color.home_color));
            tvBuy.setClickable(true);
            updatePrice();
            tvGoodNum.setText(num + "");
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.cart_weixuan)
                    .placeholder(R.drawable.cart_weixuan)
                    .error(R.drawable.cart_weixuan)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgCart);

            tv_total_price.setVisibility(View.GONE);
            tvNull.setVisibility(View.VISIBLE);
            tvBuy.setBackgroundColor(getResources().getColor(R.color.colorTextG4));
            tvBuy.setClickable(false);
            updatePrice();
            tvGoodNum.setText(num + "");

        }
    }

    /**
     * Adds up quantity times specification price for each cart item. For example, 2 × 3.5 adds
     * 7.0. The total on screen is set only by getOrderPrice, from the server's reply.
     */
    private void updatePrice() {
        double total_price = 0;
        // Runs only when the cart holds at least one item, so an empty cart sends no price
        // request.
        if (cartGoods != null && cartGoods.size() > 0) {
            for (GoodsBean g : cartGoods) {
                int num = Integer.parseInt(g.getGood_count());
                double price = Double.parseDouble(g.getSpecification_price());
                double single_price = num * price;
                // Each step goes through Double.toString into BigDecimal, so 0.1 plus 0.2 sums to
                // 0.3 instead of 0.30000000000000004.
                BigDecimal b1 = new BigDecimal(Double.toString(total_price));
                BigDecimal b2 = new BigDecimal(Double.toString(single_price));
                total_price = b1.add(b2).doubleValue();
                tv_total_price.setVisibility(View.VISIBLE);
                tvNull.setVisibility(View.GONE);
            }

            // This needs a logged-in userBean, read again here so that a login made after the
            // page opened is used. The order body is the same InsertOrder that a real order would
            // send, so the server prices it exactly as it would charge.
            userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
            Map<String, String> map = new HashMap<>();
            map.put("member_id", userBean.getMember_id());
            map.put("member_token", userBean.getMember_token());
            map.put("json", new Gson().toJson(insertOrderParm()));
            getPresenter().getOrderPrice(map);
        }
    }

    /**
     * Shows the server's order_total_all_price as text with a yuan sign. No local rounding is
     * applied.
     */
    @Override
    public void getOrderPrice(OrderBean data) {
        tv_total_price.setText("¥" + data.getOrder_total_all_price());
    }

    /**
     * An order counts as placed only when order_ids is non-null. Any other reply just ends the
     * loading dialog.
     */
    @Override
    public void ConfirmOrder(OrderBean data) {
        LoadingUtil.hideLoading();
        if (data != null) {
            if (data.getOrder_ids() != null) {
                ToastUtils.showToast(context.getApplicationContext(), "提交订单成功！");
                // Resets every goods row to "0" and empties the cart, so the storefront starts
                // clean after ordering. Then it refreshes the bar and the list.
                for (int i = 0; i < personAdapter.getDataList().size(); i++) {
                    personAdapter.getDataList().get(i).setGood_count("0");
                    cartGoods.clear();
                }
                updateCarts(0);
                personAdapter.notifyDataSetChanged();

                order_ids = data.getOrder_ids();
                // Pays the server's actual price, not the displayed total. It needs merchantsBean
                // to have been loaded by then.
                startNewPay(order_ids, data.getOrder_total_actual_price(), pay_type, merchantsBean.getMerchants_id());
            }
        }
    }

    /**
     * The reply content is ignored. Reaching this callback is what opens the pay-success screen.
     */
    @Override
    public void BalancePay(String data) {
        startPaySuccess("");
    }

    /**
     * data is the charge string from the server. Ping++ PaymentActivity takes it under its CHARGE
     * extra and returns its result under Pingpp.REQUEST_CODE_PAYMENT.
     */
    @Override
    public void PayOrder(String data) {
        if (data != null) {
            Intent intent = new Intent(getActivity(), PaymentActivity.class);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
            startActivityForResult(intent, Pingpp.REQUEST_CODE_PAYMENT);
        }
    }

    /**
     * Holds the ids of the last confirmed order, which are passed on to the pay screen.
     */
    private String order_ids = "";

    @Override
    public void onNumChange() {

    }

    @Override
    public void onHeaderClick(View header, long headerId) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder1 = ButterKnife.bind(this, rootView);
        return rootView;
    }

    Unbinder unbinder1;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings together with the view, so the fragment holds no views
        // between onDestroyView and a new onCreateView.
        unbinder1.unbind();
    }

    /**
     * One handler serves the header and cart-bar buttons. The login state is read again first, so
     * a login made on another screen is seen here.
     */
    @OnClick({2131755423, 2131755425, 2131755426, 2131755430, 2131755424, 2131755435, 2131755437, 2131755436})
    public void onViewClicked(View view) {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        switch (view.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.img_more:
                // The more menu needs a logged-in user. Otherwise the login screen opens.
                if (userBean != null) {
                    showPopListView();
                } else {
                    startLogin("");
                }
                break;
            case R.id.tab_img:
                // Opens the merchant introduction for this merchant id.
                startHotelSyn(state);
                break;
            case R.id.img_collect:
                userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                if (userBean == null) {
                    startLogin("");
                } else {
                    Map<String, String> params = new ArrayMap<>();
                    if (userBean != null) {
                        params.put("member_id", userBean.getMember_id());
                        params.put("member_token", userBean.getMember_token());
                        params.put("collection_type", "merchants");
                        params.put("merchants_id", state);
                        // Coordinates are added only once the merchant details have loaded.
                        // Otherwise the collect request goes out without them.
                        if (merchantsBean != null) {
                            params.put("lng", merchantsBean.getLng());
                            params.put("lat", merchantsBean.getLat());
                        }

                        getPresenter().onCollect(params);
                    } else {
                        ToastUtils.showToast(context.getApplicationContext(), "请先登录");
                        startLogin("");
                    }
                }
                break;
            case R.id.tv_buy:
                if (userBean == null) {
                    startLogin("");
                } else {
                    // Decides that the cart is empty from the count shown in tvGoodNum, which
                    // updateCarts keeps equal to the summed quantity.
                    if (tvGoodNum.getText().equals("0")) {
                        ToastUtils.showToast(context.getApplicationContext(), "请选择商品");
                    } else {
                        // Needs merchantsBean for its delivery flag. Passes the cart list itself,
                        // not a copy.
                        startNewConfirmOrder(state, merchantsBean.getIs_send(), cartGoods, pay_type);
                    }
                }

                break;
            case R.id.img_cart:
                Log.i("dfc", "onViewClicked: 点击了购物车");
                if (userBean != null && userBean.getMember_id() != null) {
                    // The dialog receives the live cartGoods list and reports changes back through
                    // CarNumOnclick.
                    CartDialogFragment dialogFragment = CartDialogFragment.newInstance("2", cartGoods);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    dialogFragment.show(ft, "tag");
                    dialogFragment.setCarOnclick(new CartDialogFragment.CarOnclick() {
                        @Override
                        public void CarNumOnclick(List<GoodsBean> goodList) {
                            // A null list means the dialog emptied the cart, so every row goes
                            // back to "0".
                            if (goodList == null) {
                                for (int i = 0; i < personAdapter.getDataList().size(); i++) {
                                    personAdapter.getDataList().get(i).setGood_count("0");
                                    cartGoods.clear();
                                }
                                updateCarts(0);
                                personAdapter.notifyDataSetChanged();
                            } else {
                                // Adopts the dialog's list as the cart and copies each count back
                                // into the row with the same goods_id. For example, goods A at "3"
                                // in the dialog shows 3 in its row.
                                cartGoods = goodList;
                                for (int i = 0; i < personAdapter.getDataList().size(); i++) {
                                    for (int j = 0; j < cartGoods.size(); j++) {
                                        if (cartGoods.get(j).getGoods_id().equals(personAdapter.getDataList().get(i).getGoods_id())) {
                                            personAdapter.getDataList().get(i).setGood_count(cartGoods.get(j).getGood_count());
                                        }
                                    }
                                }

                                // Recomputes the total quantity from the new cart, so the bar and
                                // the price request match what the dialog returned.
                                int num,count=0;
                                for (GoodsBean g : cartGoods) {
                                    num= Integer.parseInt(g.getGood_count());
                                    count=count+num;
                                }
                                updateCarts(count);
                                personAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    startLogin("");
                }

                break;
        }

    }


    /**
     * Builds the more menu and shows it below imgMore, shifted by 20 on each axis. The gravity
     * form of showAsDropDown needs API 19, so earlier devices get no menu.
     */
    private void showPopListView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_food, null);
        handleLogic(contentView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mListPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentView)
                    .size(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    .create()
                    .showAsDropDown(imgMore, 20, 20, Gravity.RIGHT);

        }

    }

    /**
     * Wires one listener to all four menu rows. It closes the popup before acting, so no path
     * leaves it open.
     */
    private void handleLogic(View contentView) {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListPopWindow != null) {
                    mListPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.tv_home:
                        // Posts the home event before starting MainActivity, so subscribers can
                        // switch to the home tab. Then this screen closes.
                        EventBus.getDefault().post(new FirstEvent("home"));
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        finish();
                        break;
                    case R.id.tv_synopsis:
                        startHotelSyn(state);

                        break;
                    case R.id.tv_message:
                        startMessage("");
                        break;
                    case R.id.tv_maijia:
                        if (merchantsBean != null) {

                        }
                        if (merchantsBean != null) {
                            // From API 23, CALL_PHONE is a runtime permission. It is asked under
                            // REQUESTCODE so that onRequestPermissionsResult can finish the call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUESTCODE);
                                } else {
                                    callPhone(merchantsBean.getContact_mobile());
                                }
                            } else {
                                callPhone(merchantsBean.getContact_mobile());
                            }

                        }
                        break;
                }

            }
        };
        contentView.findViewById(R.id.tv_message).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_home).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_synopsis).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_maijia).setOnClickListener(listener);
    }

    /**
     * Asks for confirmation before dialling. ACTION_CALL places the call directly, which is why
     * the CALL_PHONE check runs before this method is reached.
     */
    private void callPhone(final String phone) {
        LemonHelloInfo info1 = new LemonHelloInfo()
                .setTitle("提示")
                .setContent("确定拨打客服电话吗？")
                .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                        helloView.hide();
                    }
                }))
                .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                        helloView.hide();
                    }
                }));
        info1.show(getActivity());
    }

    private MerchantsBean merchantsBean;
    private CustomPopWindow mListPopWindow;
    private StickyHeadersItemDecoration top;

    /**
     * Builds the order body. It holds one OrderBean for this merchant, with one OrderGoodsBeans
     * per cart item carrying goods id, count string and specification id. Address and shop-car ids
     * stay empty, and the order is marked not_online. It needs a non-null userBean.
     */
    private InsertOrder insertOrderParm() {
        InsertOrder inserOrder = new InsertOrder();
        inserOrder.setShop_car_ids("");
        inserOrder.setAddress_id("");
        inserOrder.setIs_online("not_online");
        inserOrder.setIs_sweep_code(pay_type);
        inserOrder.setMember_id(userBean.getMember_id());
        List<OrderBean> orderList = new ArrayList<>();
        OrderBean orderBean = new OrderBean();
        orderBean.setMerchants_id(state);
        orderBean.setOrder_remark("");
        orderBean.setOrder_type("goods");
        List<OrderGoodsBeans> orderGoodsList = new ArrayList<>();
        for (GoodsBean goodbean : cartGoods) {
            OrderGoodsBeans ogb = new OrderGoodsBeans();
            ogb.setGoods_id(goodbean.getGoods_id());
            ogb.setGoods_num(goodbean.getGood_count());
            ogb.setSpecification_id(goodbean.getSpecification_id());
            orderGoodsList.add(ogb);
        }
        orderBean.setOrderGoodsBeans(orderGoodsList);
        orderList.add(orderBean);
        inserOrder.setOrderBeans(orderList);
        return inserOrder;
    }

    /**
     * Request code for the CALL_PHONE permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUESTCODE = 8;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUESTCODE:
                // Only a grant of the first result places the call. A denial or an empty result
                // array does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(merchantsBean.getContact_mobile());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events are delivered after the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views. Only the "del" message is handled: it
     * zeroes every row, empties the cart and refreshes the bar and the list. Other messages are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent Event) {
        if ("del".equals(Event.getMsg())) {
            for (int i = 0; i < personAdapter.getDataList().size(); i++) {
                personAdapter.getDataList().get(i).setGood_count("0");
                cartGoods.clear();
            }
            updateCarts(0);
            personAdapter.notifyDataSetChanged();
        }
    }

    private class MyOnGoodsScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (lastTitlePoi != goodsitemEntities.get(firstVisibleItem).getId()) {
                lastTitlePoi = goodsitemEntities.get(firstVisibleItem).getId();
                mGoodsCategoryListAdapter.setCheckPosition(goodsitemEntities.get(firstVisibleItem).getId());
                mGoodsCategoryListAdapter.notifyDataSetChanged();
            }
        }

    }
}
