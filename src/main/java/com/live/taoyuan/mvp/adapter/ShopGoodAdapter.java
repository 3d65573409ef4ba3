/*
 * Fills item_home_item rows from GoodsBean entries: Glide loads the goods image from the fixed
 * host plus the relative image path, then the name and current price are written. No crop is
 * applied, so the view's own scale type governs the image, and no child views are registered for
 * clicks.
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

public class ShopGoodAdapter extends BaseQuickAdapter<GoodsBean,BaseViewHolder> {
    public ShopGoodAdapter(List<GoodsBean> data) {
        super(R.layout.item_home_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        Glide.with(mContext)
                .load("http://taoyuan.example/"+item.getGoods_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.item_img));

        helper.setText(R.id.item_title,item.getGoods_name());
        // Price gets a yuan sign prefix, e.g. 9.9 shows as "¥9.9".
        helper.setText(R.id.new_pirce,"¥"+item.getGoods_now_price());

    }
}
