/*
 * Runs the shopping cart screen. Three lists, the cart grouped by merchant, the goods no longer
 * valid and the recommended goods, are filled from the presenter's view callbacks. A single set of
 * shop_car_id strings, passed to both cart adapters, records which rows are checked. refresh runs
 * on each resume and after the add, delete and update callbacks, so the screen reloads from the
 * server instead of patching local data. onCheck recomputes the total, count and select-all box
 * from the set; the bottom button deletes in edit mode and checks out otherwise.
 */
package com.live.taoyuan.mvp.fragment.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.CartBean;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.ShopCarBean;
import com.live.taoyuan.bean.UserBean;
import com.live.taoyuan.mvp.adapter.CartGoodAdapter;
import com.live.taoyuan.mvp.adapter.CartShopAdapter;
import com.live.taoyuan.mvp.adapter.TuijianGoodAdapter;
import com.live.taoyuan.mvp.base.BaseFragment;
import com.live.taoyuan.mvp.presenter.cart.CartPresenter;
import com.live.taoyuan.mvp.view.cart.ICartView;
import com.live.taoyuan.util.SpSingleInstance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车: the cart by merchant with quantities, delete in edit mode, the goods no longer on sale,
 * recommended goods, and checkout of the checked goods.
 */
public class CartFragment extends BaseFragment<ICartView, CartPresenter> implements ICartView, CartGoodAdapter.OnCartChangeListener {

    @BindView(R.id.rightTxt)
    TextView rightTxt;
    @BindView(R.id.rv_cart)
    RecyclerView rvCart;
    @BindView(R.id.layout_invalid)
    LinearLayout layoutInvalid;
    @BindView(R.id.rv_invalid)
    RecyclerView rvInvalid;
    @BindView(R.id.rv_tuijian)
    RecyclerView rvTuijian;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private CartShopAdapter cartAdapter;
    private CartGoodAdapter invalidAdapter;
    private TuijianGoodAdapter tuijianAdapter;
    /**
     * Checked rows by shop_car_id; this same set object is handed to CartShopAdapter and to the
     * invalid list's CartGoodAdapter.
     */
    private final Set<String> selected = new HashSet<>();
    /**
     * In edit mode the bottom button deletes the checked rows instead of checking them out;
     * rightTxt toggles it.
     */
    private boolean editing = false;
    /**
     * Stops login from opening twice when both cart requests fail with "token failed"; each
     * refresh clears it.
     */
    private boolean isShowLogin = false;

    public static CartFragment newInstance() {
        Bundle args = new Bundle();
        CartFragment fragment = new CartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_cart;
    }

    @Override
    public void initUI() {
        rvCart.setLayoutManager(new LinearLayoutManager(context));
        rvCart.setNestedScrollingEnabled(false);
        // This fragment is the change listener, and its onCheck and onNumChange are implemented
        // below.
        cartAdapter = new CartShopAdapter(new ArrayList<CartBean>(), selected, this);
        rvCart.setAdapter(cartAdapter);

        rvInvalid.setLayoutManager(new LinearLayoutManager(context));
        rvInvalid.setNestedScrollingEnabled(false);
        // Uses the same listener and selection set as the cart, with the flag true that only this
        // list passes.
        invalidAdapter = new CartGoodAdapter(new ArrayList<ShopCarBean>(), true, selected, this);
        rvInvalid.setAdapter(invalidAdapter);

        rvTuijian.setLayoutManager(new GridLayoutManager(context, 2));
        rvTuijian.setNestedScrollingEnabled(false);
        tuijianAdapter = new TuijianGoodAdapter(new ArrayList<GoodsBean>());
        rvTuijian.setAdapter(tuijianAdapter);
        rvTuijian.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsBean goodsBean = (GoodsBean) adapter.getData().get(position);
                startGoodDetail(goodsBean.getGoods_id(), "0");
            }
        });
        // Only the cart icon of a recommended item adds it; signed out, login opens instead. The
        // add asks for one unit and sends an empty specification_id when the item has none.
        rvTuijian.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsBean goodsBean = (GoodsBean) adapter.getData().get(position);
                if (view.getId() != R.id.img_cart) {
                    return;
                }
                UserBean userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
                if (userBean == null) {
                    startLogin("");
                    return;
                }
                Map<String, String> map = userMap(userBean);
                map.put("goods_id", goodsBean.getGoods_id());
                map.put("specification_id", goodsBean.getSpecification_id() == null ? "" : goodsBean.getSpecification_id());
                map.put("goods_num", "1");
                getPresenter().onAddShopCar(map);
            }
        });
    }

    @Override
    public void initData() {
        // Recommendations load once per view, while the cart itself loads in onResume through
        // refresh.
        getPresenter().getTuijianGood();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Loads the cart and the invalid goods of the signed-in member; signed out, the cart is empty.
     */
    public void refresh() {
        isShowLogin = false;
        UserBean userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        // Signed out, nothing is requested: the selection and both lists are emptied locally, and
        // onCheck resets the total to 0.00 and the button count to 0.
        if (userBean == null) {
            selected.clear();
            cartAdapter.setNewData(new ArrayList<CartBean>());
            invalidAdapter.setNewData(new ArrayList<ShopCarBean>());
            layoutInvalid.setVisibility(View.GONE);
            onCheck();
            return;
        }
        // Two requests go out, each with its own map built from the same user; their replies
        // arrive in CartList and onInvalidGood.
        getPresenter().getCartList(userMap(userBean));
        getPresenter().getInvalidGood(userMap(userBean));
    }

    private Map<String, String> userMap(UserBean userBean) {
        Map<String, String> map = new ArrayMap<>();
        map.put("member_id", userBean.getMember_id());
        map.put("member_token", userBean.getMember_token());
        return map;
    }

    /**
     * Joins the ids with commas, e.g. 12, 15 and 20 become "12,15,20". Nothing is sent when signed
     * out or when the list is empty, so deleting with no rows checked does nothing.
     */
    private void delete(List<String> ids) {
        UserBean userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        if (userBean == null || ids.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        Map<String, String> map = userMap(userBean);
        map.put("shop_car_ids", sb.toString());
        getPresenter().delCart(map);
    }

    @OnClick({R.id.rightTxt, R.id.cb_all, R.id.tv_submit, R.id.tv_clear_invalid})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rightTxt:
                // Switching mode keeps the selection; onCheck only relabels the button, e.g. three
                // checked rows show "删除(3)" in edit mode and "结算(3)" otherwise.
                editing = !editing;
                rightTxt.setText(editing ? "完成" : "编辑");
                onCheck();
                break;
            case R.id.cb_all:
                // Select-all rebuilds the set from scratch: if the box is now checked, every row
                // of every merchant is added; if not, the set stays empty. Only cart rows are
                // added, never invalid goods.
                selected.clear();
                if (cbAll.isChecked()) {
                    for (CartBean cartBean : cartAdapter.getData()) {
                        for (ShopCarBean shopCarBean : cartBean.getShopCarBeans()) {
                            selected.add(shopCarBean.getShop_car_id());
                        }
                    }
                }
                cartAdapter.notifyDataSetChanged();
                onCheck();
                break;
            case R.id.tv_submit:
                if (editing) {
                    delete(new ArrayList<>(selected));
                } else {
                    checkout();
                }
                break;
            case R.id.tv_clear_invalid:
                // Clearing invalid goods deletes every row of that list, whether checked or not.
                List<String> ids = new ArrayList<>();
                for (ShopCarBean shopCarBean : invalidAdapter.getData()) {
                    ids.add(shopCarBean.getShop_car_id());
                }
                delete(ids);
                break;
        }
    }

    /**
     * Opens the order confirmation with the checked goods, grouped by merchant.
     */
    private void checkout() {
        // Builds new CartBean objects holding only the checked rows of each merchant, so the
        // cart's own beans stay unchanged, and merchants with no checked row are left out. E.g.
        // merchant A with rows a1 and a2 and merchant B with b1, with only a2 checked, give one
        // order for A holding a2.
        ArrayList<CartBean> cartBeans = new ArrayList<>();
        for (CartBean cartBean : cartAdapter.getData()) {
            List<ShopCarBean> goods = new ArrayList<>();
            for (ShopCarBean shopCarBean : cartBean.getShopCarBeans()) {
                if (selected.contains(shopCarBean.getShop_car_id())) {
                    goods.add(shopCarBean);
                }
            }
            if (!goods.isEmpty()) {
                CartBean order = new CartBean();
                order.setMerchants_id(cartBean.getMerchants_id());
                order.setMerchantsBean(cartBean.getMerchantsBean());
                order.setShopCarBeans(goods);
                cartBeans.add(order);
            }
        }
        if (cartBeans.isEmpty()) {
            ToastUtils.showToast(context.getApplicationContext(), "请选择商品");
            return;
        }
        Intent intent = contentIntent(323);
        intent.putParcelableArrayListExtra("cartbean_list", cartBeans);
        intent.putExtra("state", "2");
        intent.putExtra("pay_type", "0");
        startActivity(intent);
    }

    /**
     * Recounts the total of the checked goods and the labels of the bottom bar.
     */
    @Override
    public void onCheck() {
        // The total sums price times quantity of the checked cart rows; all starts true only when
        // the cart has merchants and turns false at the first unchecked row. E.g. checked rows at
        // 12.50 × 2 and 3.00 × 1 give 28.00 with a count of 2. A price or quantity that isn't a
        // number throws NumberFormatException here.
        double total = 0;
        int count = 0;
        boolean all = !cartAdapter.getData().isEmpty();
        for (CartBean cartBean : cartAdapter.getData()) {
            for (ShopCarBean shopCarBean : cartBean.getShopCarBeans()) {
                if (selected.contains(shopCarBean.getShop_car_id())) {
                    total += Double.parseDouble(shopCarBean.getSpecification_price())
                            * Integer.parseInt(shopCarBean.getGoods_num());
                    count++;
                } else {
                    all = false;
                }
            }
        }
        cbAll.setChecked(all);
        tvTotal.setText(String.format("合计:¥%.2f", total));
        tvSubmit.setText(editing ? "删除(" + count + ")" : "结算(" + count + ")");
        // The cart list is redrawn after each recount so its rows match the current selection and
        // mode.
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the new quantity for one row; the cart reloads through refresh in UpdateCart rather
     * than from the local value. Signed out, nothing is sent.
     */
    @Override
    public void onNumChange(ShopCarBean shopCarBean, int num) {
        UserBean userBean = SpSingleInstance.getSpSingleInstance().getUserBean();
        if (userBean == null) {
            return;
        }
        Map<String, String> map = userMap(userBean);
        map.put("shop_car_id", shopCarBean.getShop_car_id());
        map.put("goods_num", String.valueOf(num));
        getPresenter().updateCart(map);
    }

    @Override
    public CartPresenter createPresenter() {
        return new CartPresenter(getApp());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Log.i("dfc", "onError: " + e.getMessage());
        // The cart and the invalid goods are asked for together; an expired token opens login once.
        if ("token failed".equals(e.getMessage()) && !isShowLogin) {
            isShowLogin = true;
            showTokenFailed(e);
        } else if (!"token failed".equals(e.getMessage())) {
            // Any other error goes to showTokenFailed each time it occurs.
            showTokenFailed(e);
        }
    }

    @Override
    public void onAddShopCar(String string) {
        ToastUtils.showToast(context.getApplicationContext(), "添加购物车成功");
        refresh();
    }

    @Override
    public void CartList(List<CartBean> cartBeans) {
        // A null reply leaves the old cart and selection as they were.
        if (cartBeans != null) {
            // Rows that are gone no longer count as checked.
            Set<String> ids = new HashSet<>();
            for (CartBean cartBean : cartBeans) {
                for (ShopCarBean shopCarBean : cartBean.getShopCarBeans()) {
                    ids.add(shopCarBean.getShop_car_id());
                }
            }
            selected.retainAll(ids);
            // onCheck runs after the new data is set, so the total and the select-all box match
            // the reloaded list.
            cartAdapter.setNewData(cartBeans);
            onCheck();
        }
    }

    @Override
    public void DelCart(String string) {
        ToastUtils.showToast(context.getApplicationContext(), "删除成功");
        refresh();
    }

    @Override
    public void UpdateCart(String string) {
        refresh();
    }

    @Override
    public void onInvalidGood(List<ShopCarBean> shopCarBeans) {
        if (shopCarBeans != null) {
            invalidAdapter.setNewData(shopCarBeans);
            // The invalid section shows only when the list has rows; a null reply leaves the
            // previous list and visibility.
            layoutInvalid.setVisibility(shopCarBeans.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void TuijianGoodList(List<GoodsBean> goodsBeans) {
        if (goodsBeans != null) {
            tuijianAdapter.setNewData(goodsBeans);
        }
    }
}
