/*
 * Shows one merchant's food menu with a local cart, then turns the cart into an order and pays for
 * it. initData asks the presenter for the merchant header and the class list. onClass fills the
 * class list and requests the goods of the first class, and onGoodsList copies cart quantities
 * onto each freshly loaded goods list. Add and cut taps edit cartGoods and the tapped row, then
 * updateCart redraws the count, total and buy button. The buy button sends an InsertOrder built
 * from cartGoods, ConfirmOrder opens the pay dialog, and the chosen channel leads to a balance
 * payment or to a charge handed to PaymentActivity, whose result returns in onActivityResult.
 */
package com.live.taoyuan.mvp.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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
import com.live.taoyuan.bean.OrderBean;
import com.live.taoyuan.bean.OrderGoodsBeans;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.FoodClassFirstAdapter;
import com.live.taoyuan.mvp.adapter.FoodGoodAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.dialog.CartDialogFragment;
import com.live.taoyuan.mvp.dialog.PayDialogFragment;
import com.live.taoyuan.mvp.presenter.home.FoodDetailPresenter;
import com.live.taoyuan.mvp.view.home.IFoodDetailListView;
import com.live.taoyuan.util.SpSingleInstance;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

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

/**
 * Presenter results come back through the IFoodDetailListView callbacks further down; the click
 * handlers here only build request maps and call the presenter.
 */
public class FoodDetailFragment extends BaseFragment<IFoodDetailListView,FoodDetailPresenter> implements IFoodDetailListView {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRecyclerView2)
    RecyclerView mRecyclerView2;
    @BindView(R.id.ic_back)
    ImageView ic_back;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.tab_img)
    ImageView tabImg;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.icon_bg)
    ImageView iconBg;
    @BindView(R.id.img_cart)
    ImageView imgCart;
    @BindView(R.id.tv_good_num)
    TextView tvGoodNum;
    /**
     * Set in onCreateView and released in onDestroyView, so bound views must not be touched after
     * the view is destroyed.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_null)
    TextView tvNull;
    @BindView(R.id.layout_cart)
    RelativeLayout layoutCart;
    private FoodGoodAdapter goodAdapter;
    private FoodClassFirstAdapter classAdapter;
    /**
     * Stays empty until initUI copies it from the fragment arguments.
     */
    private String state="";
    private String class_id = "";
    /**
     * A snapshot taken in initUI; click handlers re-read it from SpSingleInstance before using it.
     */
    private UserBean userBean;//用户信息
    /**
     * The local cart: at most one entry per goods_id, each holding its quantity as a decimal
     * string in good_count. The cart dialog callback replaces the whole list.
     */
    public List<GoodsBean> cartGoods;
    /**
     * Kept from the ConfirmOrder response so that the pay-type callback can send the same ids.
     */
    private String order_ids = "";

    /**
     * state carries the merchant id for every request here.
     */
    public static FoodDetailFragment newInstance(String state) {
        Bundle args = new Bundle();
        FoodDetailFragment fragment = new FoodDetailFragment();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_food_detail;
    }

    @Override
    public void initUI() {
        // getArguments() is only non-null when the fragment was built through newInstance.
        state = getArguments().getString("state");
        cartGoods = new ArrayList<>();
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();//用户信息
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // One divider instance is added to both lists.
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray_y2));
        mRecyclerView.addItemDecoration(decor);
        classAdapter=new FoodClassFirstAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(classAdapter);

        mRecyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView2.addItemDecoration(decor);
        goodAdapter = new FoodGoodAdapter(new ArrayList<>(),this);
        mRecyclerView2.setAdapter(goodAdapter);

        // Each row of the class list holds a GoodsClass, and tapping one reloads the goods list
        // for that class.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                GoodsClass goodClass  = (GoodsClass) adapter.getData().get(position);
                paramsGoodsInfo(goodClass.getClass_uuid());


            }
        });
        // Child clicks come from the add and cut buttons inside each goods row.
        mRecyclerView2.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                GoodsBean goodsBean = (GoodsBean) adapter.getData().get(position);
                Log.i("dfc", "onSimpleItemChildClick: "+position);
                // Re-reading the user here lets a login made after initUI take effect on the next
                // tap.
                userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                switch(view.getId()){
                    case R.id.tv_add:
                        // When no user is stored, the tap only opens login and the cart is left as
                        // it was.
                        if(userBean==null){
                            startLogin("");
                        }else {

                                    // If the goods is already in the cart, its count goes up by
                                    // one and the method returns early, so no second entry is
                                    // added. Example: A at "2" becomes "3" in both the cart entry
                                    // and the row.
                                    if(cartGoods!=null&&cartGoods.size()>0){
                                        for (int i = 0; i < cartGoods.size(); i++) {
                                            if (cartGoods.get(i).getGoods_id().equals(goodsBean.getGoods_id())) {
                                                String num = cartGoods.get(i).getGood_count();
                                                // A count that is not a decimal integer makes
                                                // parseInt throw NumberFormatException.
                                                int goods_num = Integer.parseInt(num);
                                                goods_num=goods_num+1;
                                                cartGoods.get(i).setGood_count(goods_num+"");
                                                ((GoodsBean) adapter.getData().get(position)).setGood_count(goods_num+"");
                                                goodAdapter.notifyDataSetChanged();
                                                updateCart();
                                                return;
                                            }
                                        }
                                        ((GoodsBean) adapter.getData().get(position)).setGood_count("1");
                                        goodsBean.setGood_count("1");
                                        cartGoods.add(goodsBean);


                                    }else {
                                        ((GoodsBean) adapter.getData().get(position)).setGood_count("1");
                                        goodsBean.setGood_count("1");
                                        cartGoods.add(goodsBean);


                                    }
                                    goodAdapter.notifyDataSetChanged();
                                    updateCart();

                        }
                        break;
                    case R.id.tv_cut:
                        if(userBean==null){
                            startLogin("");
                        }else {
                            // Only the first entry with a matching goods_id is changed, because
                            // break leaves the loop. Tapping cut on goods not in the cart changes
                            // nothing.
                            for (int i = 0; i < cartGoods.size(); i++) {
                                if (cartGoods.get(i).getGoods_id().equals(goodsBean.getGoods_id())) {
                                    int num = Integer.parseInt(cartGoods.get(i).getGood_count());
                                    num = num - 1;
                                    // Example: a count of "1" drops to 0, so the entry is removed
                                    // from the cart and the row shows "0". A count of "3" becomes
                                    // "2" and the entry stays.
                                    if (num == 0) {
                                        cartGoods.remove(i);
                                    } else {
                                        cartGoods.get(i).setGood_count(num + "");
                                    }
                                    ((GoodsBean) adapter.getData().get(position)).setGood_count(num + "");
                                    goodAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                                    // Runs whether or not a cart entry matched, so the footer
                                    // always reflects the current cart.
                                    updateCart();

                        }
                        break;


                }
            }
        });

    }

    /**
     * 刷新商品列表
     */
    public void updateDate(){
        for(GoodsBean goodsBean:goodAdapter.getData()){

        }
        // Redraws the goods rows so they show counts the cart dialog may have changed.
        goodAdapter.notifyDataSetChanged();
    }

    /**
     * 更改购物车数据
     */
    public void updateCart(){
        // The running total stays a double, but each addition goes through BigDecimal.
        double total_price = 0;
        // The badge shows the number of distinct cart entries, not the total quantity. Example:
        // two of A and one of B shows "2".
        if(cartGoods!=null&&cartGoods.size()>0) {
            Glide.with(getActivity())
                    .load(R.drawable.gouwuche)
                    .placeholder(R.drawable.gouwuche)
                    .error(R.drawable.gouwuche)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgCart);
            tvGoodNum.setText(""+cartGoods.size());
            tv_total_price.setVisibility(View.VISIBLE);
            tvNull.setVisibility(View.GONE);

            // Only a non-empty cart makes the buy button clickable; the else branch greys it and
            // makes it unclickable.
            tvBuy.setBackgroundColor(getResources().getColor(R.color.home_color));
            tvBuy.setClickable(true);

        }else{
            tvGoodNum.setText(""+cartGoods.size());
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

        }
        // Each line total is count times price as doubles. It is then added to the sum through
        // BigDecimal built from Double.toString, so 0.1 + 0.2 gives 0.3 rather than
        // 0.30000000000000004. Example: A 2×"12.5" = 25.0, plus B 1×"3.3" = 3.3, shows "¥28.3".
        if(cartGoods!=null&&cartGoods.size()>0) {
            for (GoodsBean g : cartGoods) {
                int num = Integer.parseInt(g.getGood_count());
                double price =Double.parseDouble(g.getGoods_now_price());

                double single_price = num*price;
                BigDecimal b1 = new BigDecimal(Double.toString(total_price));
                BigDecimal b2 = new BigDecimal(Double.toString(single_price));
                total_price = b1.add(b2).doubleValue();
                tv_total_price.setVisibility(View.VISIBLE);
                tvNull.setVisibility(View.GONE);
                // The label is rewritten on every pass; the last pass leaves the full sum.
                tv_total_price.setText("¥" + total_price);
            }

            }

    }
    @Override
    public void initData() {
        // The goods list is not requested here; it follows once onClass has received the classes.
        paramsMerchantsInfo();
        paramsClassInfo();
    }
    private void paramsClassInfo(){
        Map<String,String> params = new HashMap<>();
        // The class request carries only this fixed type value and no merchant id.
        params.put("button_merchants_type","meishi");
        getPresenter().onClass(params);
    }
    private void paramsGoodsInfo(String class_id){
        Map<String,String> params = new HashMap<>();
        // Goods are filtered by both the merchant id and the chosen class uuid.
        params.put("merchants_id",state);
        params.put("class_uuid",class_id);
        getPresenter().onGoodsList(params);
    }
    private void paramsMerchantsInfo(){
        Map<String,String> params = new HashMap<>();
        params.put("merchants_id",state);
        // The "lng" parameter is filled from HomeFragment.lag and "lat" from HomeFragment.lat,
        // both static fields of HomeFragment.
        params.put("lng",HomeFragment.lag);
        params.put("lat",HomeFragment.lat);
        // member_id is sent only when a user was stored at the time initUI ran.
        if(userBean!=null){
            params.put("member_id",userBean.getMember_id());
        }
        getPresenter().onMerchantsdetail(params);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view that BaseFragment inflated; unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public FoodDetailPresenter createPresenter() {
        return new FoodDetailPresenter(getApp());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    @OnClick({R.id.ic_back, R.id.img_more, R.id.tab_img, R.id.img_collect,R.id.tv_buy,
            R.id.img_cart,R.id.tv_content,R.id.tv_distance })
    public void onViewClicked(View view) {
        // Refreshed before the switch, so the buy and cart branches see a login made after initUI.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        switch (view.getId()) {

            case R.id.ic_back:
                finish();
                break;
            case R.id.img_more:
                showPopListView();
                break;
            case R.id.tab_img:
                startHotelSyn(state);
                break;
            case R.id.img_collect:
                // The user is read again on each collect tap, so a login made after initUI is
                // picked up here.
                userBean = SpSingleInstance.getSpSingleInstance().getUserBean();

                if(userBean==null){
                    startLogin("");
                }else {
                    Map<String, String> params = new ArrayMap<>();
                    // Inside the else branch userBean is already non-null, so the request is
                    // always built here.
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
                }
                break;

            case R.id.tv_buy:
                if(userBean==null){
                    startLogin("");
                }else{
                    // The order travels as a single Gson JSON string under "json", next to the
                    // member credentials. The reply arrives in ConfirmOrder.
                    HashMap<String, String> map = new HashMap();
                    map.put("member_id", userBean.getMember_id());
                    map.put("member_token", userBean.getMember_token());
                    map.put("json", new Gson().toJson(insertOrderParm()));
                    getPresenter().getConfirmOrder(map);
                }

                break;
            case R.id.img_cart:
                Log.i("dfc", "onViewClicked: 点击了购物车");
                if(userBean==null||userBean.getMember_id()==null){
                    startLogin("");
                }else {
                    // The dialog receives the current cart list. When it reports a changed list,
                    // that list becomes cartGoods and the footer and rows are redrawn.
                    CartDialogFragment dialogFragment = CartDialogFragment.newInstance("2",cartGoods);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    dialogFragment.show(ft, "tag");
                    dialogFragment.setCarOnclick(new CartDialogFragment.CarOnclick() {
                        @Override
                        public void CarNumOnclick(List<GoodsBean> goodList) {
                            cartGoods =goodList;
                            updateCart();
                            updateDate();
                            goodAdapter.notifyDataSetChanged();
                        }
                    });

                }


                break;

        }
    }
    /**
     * 显示更多菜单popupwindow
     */
    private void showPopListView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_food, null);
        // 处理popWindow 显示内容
        handleLogic(contentView);
        // 创建并显示popWindow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mListPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentView)
                    .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .create()
                    .showAsDropDown(imgMore, 20, 20, Gravity.RIGHT);
        }
    }
    /**
     * 处理弹出显示内容、点击事件等逻辑
     */
    private void handleLogic(View contentView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every popup option dismisses the popup before it acts.
                if (mListPopWindow != null) {
                    mListPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.tv_message:
                        startMessage("");
                        break;
                    case R.id.tv_home:
                        // The FirstEvent("home") is posted before MainActivity starts and this
                        // screen finishes.
                        EventBus.getDefault().post(new FirstEvent("home"));
                        startActivity(new Intent(getActivity(),MainActivity.class));
                        finish();
                        break;
                    case R.id.tv_synopsis:
                        startHotelSyn(state);
                        break;
                    case R.id.tv_maijia:
                        callPhone();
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
     * Assigned in showPopListView and read by the popup's click listener to dismiss it.
     */
    private CustomPopWindow mListPopWindow;
    private void callPhone() {
        LemonHelloInfo info1 = new LemonHelloInfo()
                .setTitle("提示")
                .setContent("确定拨打客服电话吗？")
                .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which Android allows only when the app holds the CALL_PHONE permission.
                        Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +"4000000000"));
                        startActivity(dialIntent);
                        helloView.hide();
                    }
                }))
                .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                        helloView.hide();
                    }
                }));
        // Confirming starts the call and hides the dialog; cancelling only hides it.
        info1.show(getActivity());
    }



    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }
    @Override
    public void onError(Throwable e) {
        Log.i("dfc", "onError: "+e.getMessage());
        // Only the "已收藏" error message is shown to the user; every other error is just logged.
        if("已收藏".equals(e.getMessage())){
            ToastUtils.showToast(context.getApplicationContext(),"已收藏");
        }
    }
    @Override
    public void onGoodsList(List<GoodsBean> goodsBeen) {
        // A null list is ignored and the current rows stay on screen.
        if(goodsBeen!=null){
            // Carries the cart counts onto the new goods by goods_id, so switching class keeps
            // quantities. Example: cart holds A at "2", so the reloaded A row shows "2" and rows
            // not in the cart keep their server count.
            if(cartGoods!=null&&cartGoods.size()>0){
                for(int j = 0;j<cartGoods.size();j++){
                    for(int z = 0;z<goodsBeen.size();z++){
                        if(cartGoods.get(j).getGoods_id().equals(goodsBeen.get(z).getGoods_id())){
                            goodsBeen.get(z).setGood_count(cartGoods.get(j).getGood_count());
                        }
                    }
                }

            }
            goodAdapter.setNewData(goodsBeen);
        }
    }

    @Override
    public void onMoreGoodsList(List<GoodsBean> goodsBeen) {

    }

    @Override
    public void onMerchantsDetail(MerchantsBean data) {
        // A null result leaves the header untouched.
        if(data!=null){
            bindMerchantsInfo(data);
        }
    }

    private void bindMerchantsInfo(MerchantsBean data) {
        Glide.with(getActivity())
                .load("http://img.example/"+data.getMerchants_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(tabImg);
        // The same merchant image is loaded twice, sharp into tabImg and blurred with radius 20
        // into the background.
        Glide.with(getActivity())
                .load("http://img.example/"+data.getMerchants_img())
                .bitmapTransform(new BlurTransformation(getActivity(), 20))
                .into(iconBg);
        tvName.setText(data.getMerchants_name());
        tvContent.setText("欢迎光临");
        tvDistance.setText(data.getDistance()+"千米");
        // Only the exact value "0" shows the empty icon; any other value shows the filled one.
        if(data.getIs_collection().equals("0")){//未收藏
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
    @Override
    public void onCollect(String data) {
        // Any non-empty response counts as success and switches the icon to the filled one; an
        // empty response changes nothing.
        if(!data.equals("")){
            ToastUtils.showToast(context.getApplicationContext(),"收藏成功");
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
        // A null or empty class list leaves both lists unchanged and requests no goods.
        if(data!=null&&data.size()>0){
            classAdapter.setNewData(data);
            // The goods of the first class load automatically.
            String id = data.get(0).getClass_uuid();
            paramsGoodsInfo(id);
        }
    }

    @Override
    public void ConfirmOrder(OrderBean data) {
        // The pay dialog opens only when the response carries order ids.
        if(data!=null&&data.getOrder_ids()!=null){
            order_ids = data.getOrder_ids();
            PayDialogFragment dialogFragment = PayDialogFragment.newInstance(data.getOrder_ids(),"");
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            dialogFragment.show(ft, "tag");
            dialogFragment.setPaytypeOnclick(new PayDialogFragment.PaytypeOnclick() {
                @Override
                public void SetPayType(String state) {
                    Log.i("dfc", "SetPayType: "+state);
                    // Only "balance", "wx" and "alipay" are handled; any other value does nothing.
                    // The wallet channels return a charge string through PayOrder, while balance
                    // payment returns through BalancePay. Both use the userBean last refreshed in
                    // onViewClicked.
                    if(state.equals("balance")){
                        Map<String,String> pay_map = new HashMap<>();
                        pay_map.put("member_id",userBean.getMember_id());
                        pay_map.put("member_token",userBean.getMember_token());
                        pay_map.put("order_ids",order_ids);
                        getPresenter().getBalancePay(pay_map);
                    }else if(state.equals("wx")){
                        Map<String,String> pay_map = new HashMap<>();
                        pay_map.put("member_id",userBean.getMember_id());
                        pay_map.put("member_token",userBean.getMember_token());
                        pay_map.put("order_ids",order_ids);
                        pay_map.put("channel","wx");
                        pay_map.put("type","android");
                        getPresenter().getPayOrder(pay_map);
                    }else if(state.equals("alipay")){
                        Map<String,String> pay_map = new HashMap<>();
                        pay_map.put("member_id",userBean.getMember_id());
                        pay_map.put("member_token",userBean.getMember_token());
                        pay_map.put("order_ids",order_ids);
                        pay_map.put("channel","alipay");
                        pay_map.put("type","android");
                        getPresenter().getPayOrder(pay_map);
                    }

                }
            });

        }
    }

    @Override
    public void BalancePay(String data) {
        // The response content is ignored; any callback here opens the success page.
        startPaySuccess("");
    }

    @Override
    public void PayOrder(String data) {//发起Ping++支付
        if(data!=null){
            // The charge string goes under the extra key that PaymentActivity reads. Its result
            // comes back to onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
            Intent intent = new Intent(getActivity(), PaymentActivity.class);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
            startActivityForResult(intent, Pingpp.REQUEST_CODE_PAYMENT);
        }
    }

    @Override
    public void getOrderPrice(OrderBean data) {

    }

    private InsertOrder insertOrderParm() {
        // Builds one order for this merchant with one line per cart entry. Cart ids, address,
        // remark and specification are left empty and the order is marked "not_online". Example: a
        // cart of A×"2" and B×"1" gives one OrderBean with lines (A,"2") and (B,"1").
        InsertOrder inserOrder = new InsertOrder();
        inserOrder.setShop_car_ids("");
        inserOrder.setAddress_id("");
        inserOrder.setIs_online("not_online");
        inserOrder.setMember_id(userBean.getMember_id());
        List<OrderBean> orderList = new ArrayList<>();
        OrderBean orderBean = new OrderBean();
        orderBean.setMerchants_id(state);//商家id
        orderBean.setOrder_remark("");//订单备注信息
        orderBean.setOrder_type("goods");
        List<OrderGoodsBeans> orderGoodsList = new ArrayList<>();
        for (GoodsBean goodbean : cartGoods) {
            OrderGoodsBeans ogb = new OrderGoodsBeans();
            ogb.setGoods_id(goodbean.getGoods_id());//商品id
            // The quantity string is passed on exactly as stored in the cart.
            ogb.setGoods_num(goodbean.getGood_count());//商品数量

            ogb.setSpecification_id("");// 商品规格id
            orderGoodsList.add(ogb);
        }
        orderBean.setOrderGoodsBeans(orderGoodsList);
        orderList.add(orderBean);
        inserOrder.setOrderBeans(orderList);
        return inserOrder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the payment request code is handled here, and only a RESULT_OK result reads the
        // extras.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            //处理支付结果
            if (resultCode == Activity.RESULT_OK) {//成功
                String result = data.getExtras().getString("pay_result");
                // Success toasts and closes this screen, while "fail", "cancel" and "invalid" each
                // only toast. Any other pay_result value does nothing.
                if(result.equals("success")) {
                    ToastUtils.showToast(context.getApplicationContext(),"支付成功");
                    finish();
                } else if(result.equals("fail")) {
                    ToastUtils.showToast(context.getApplicationContext(),"支付失败");
                } else if(result.equals("cancel")) {
                    ToastUtils.showToast(context.getApplicationContext(),"取消支付");
                } else if(result.equals("invalid")) {
                    ToastUtils.showToast(context.getApplicationContext(),"请先安装微信客户端");
                }
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            }
        }
    }
}
