/*
 * Fills each item_order_good2 cell with just the goods image. OrderListAdapter uses it for the
 * horizontal strip when an order holds more than one goods entry.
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

public class OrderGood2Adapter extends BaseQuickAdapter<OrderGoodsBeans, BaseViewHolder> {

    public OrderGood2Adapter(List<OrderGoodsBeans> data) {
        super(R.layout.item_order_good2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGoodsBeans item) {
        // Only the image is bound: the goods path is prefixed with the image host, center-cropped,
        // and the default image is used while loading or on failure.
        Glide.with(mContext).load("http://img.example/" + item.getGoods_img())
                .placeholder(R.mipmap.live_default) //占位符
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.img_good));

    }


}
