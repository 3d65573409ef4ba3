/*
 * Binds one CartBean per merchant and nests a CartGoodAdapter for its goods. It hands down the
 * same selection set and listener, so shop-level and goods-level check boxes edit one shared
 * state. The shop box is computed from that set at bind time. When clicked, it adds or removes
 * every id of the shop and then calls onCheck.
 */
package com.live.taoyuan.mvp.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.CartBean;
import com.live.taoyuan.bean.ShopCarBean;

import java.util.List;
import java.util.Set;

/**
 * One cart row per merchant: its name with a check box for all of its goods, then its goods.
 * The checked cart rows are kept by shop_car_id in the shared set.
 */
public class CartShopAdapter extends BaseQuickAdapter<CartBean, BaseViewHolder> {

    private final Set<String> selected;
    private final CartGoodAdapter.OnCartChangeListener listener;

    public CartShopAdapter(List<CartBean> data, Set<String> selected, CartGoodAdapter.OnCartChangeListener listener) {
        super(R.layout.item_cart_shop, data);
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CartBean item) {
        helper.setText(R.id.tv_shop_name, item.getMerchantsBean() == null ? "" : item.getMerchantsBean().getMerchants_name());
        final List<ShopCarBean> goods = item.getShopCarBeans();
        // The shop box is checked only when the merchant has at least one good and every
        // shop_car_id is in the set. With two goods and one selected, the result is false. An
        // empty or null list also gives false.
        boolean all = goods != null && !goods.isEmpty();
        if (goods != null) {
            for (ShopCarBean shopCarBean : goods) {
                all &= selected.contains(shopCarBean.getShop_car_id());
            }
        }
        final CheckBox cbShop = helper.getView(R.id.cb_shop);
        cbShop.setChecked(all);
        cbShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goods != null) {
                    for (ShopCarBean shopCarBean : goods) {
                        // The box's new state, read after the click has toggled it, is applied to
                        // every good of the merchant.
                        if (cbShop.isChecked()) {
                            selected.add(shopCarBean.getShop_car_id());
                        } else {
                            selected.remove(shopCarBean.getShop_car_id());
                        }
                    }
                }
                // The goods rows are not rebound here. Their boxes only follow once the lists are
                // refreshed, for example by the listener.
                listener.onCheck();
            }
        });
        RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Turning off nested scrolling keeps scroll gestures with the outer cart list.
        mRecyclerView.setNestedScrollingEnabled(false);
        // false: goods under a merchant are always bound as valid rows, with check boxes and
        // quantity buttons.
        mRecyclerView.setAdapter(new CartGoodAdapter(goods, false, selected, listener));
    }
}
