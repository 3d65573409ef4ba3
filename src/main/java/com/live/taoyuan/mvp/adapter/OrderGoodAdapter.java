/*
 * Binds each OrderGoodsBeans to an item_order_good row with image, name, specification, price and
 * quantity. OrderListAdapter uses it when an order holds exactly one goods entry.
 */
package com.live.taoyuan.mvp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderGoodsBeans;

import java.util.List;

public class OrderGoodAdapter extends BaseQuickAdapter<OrderGoodsBeans, BaseViewHolder> {

    public OrderGoodAdapter(List<OrderGoodsBeans> data) {
        super(R.layout.item_order_good, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGoodsBeans item) {
        // Prefixes the goods image path with the image host and center-crops it into img_good,
        // using the default image for placeholder and error.
        Glide.with(mContext).load("http://img.example/" + item.getGoods_img())
                .placeholder(R.mipmap.live_default) //占位符
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.img_good));

        helper.setText(R.id.tv_good_name, item.getGoods_name());
        // This adapter labels the specification with "选择：" rather than the "selected spec" wording
        // used elsewhere.
        helper.setText(R.id.tv_guige, "选择：" + item.getSpecification_names());
        helper.setText(R.id.tv_price, "¥" + item.getSpecification_price());
        // Quantity gets an "x" prefix, e.g. "x1".
        helper.setText(R.id.tv_num, "x" + item.getGoods_num());


    }
}
