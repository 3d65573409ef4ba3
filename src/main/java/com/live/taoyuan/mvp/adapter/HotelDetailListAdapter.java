/*
 * Binds each GoodsBean to an item_hotel_detail row. It loads the goods image, fills the name,
 * price, description and the points given on payment, and lets the reserve button report its own
 * taps.
 */
package com.live.taoyuan.mvp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;

import java.util.List;

public class HotelDetailListAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    public HotelDetailListAdapter(List<GoodsBean> data) {
        super(R.layout.item_hotel_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        // The goods image path is appended to the image host prefix. The default image shows while
        // loading and if loading fails, centerCrop fills the view, and SOURCE caches the
        // downloaded original on disk.
        Glide.with(mContext).load("http://img.example/" + item.getGoods_img())
                .placeholder(R.mipmap.live_default) //占位符
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.tab_img));

        helper.setText(R.id.tv_name, item.getGoods_name());
        helper.setText(R.id.tv_price, "¥" + item.getSpecification_price());
        helper.setText(R.id.tv_content, item.getGoods_desc());

        // The points value is appended straight after the label, with nothing in between.
        helper.setText(R.id.tv_fanli, "支付可获赠" + item.getGive_integral_value());

        // Registers tv_reserve as a child click, so the hosting screen's item-child click listener
        // receives reserve taps with this row's position.
        helper.addOnClickListener(R.id.tv_reserve);
    }
}
