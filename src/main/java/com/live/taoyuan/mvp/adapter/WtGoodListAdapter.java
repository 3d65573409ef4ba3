/*
 * Fills search-result goods rows from GoodsBean: Glide loads the centre-cropped image from the
 * fixed host plus the relative path, then name, stock, price and sales count are written with
 * their Chinese labels.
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

public class WtGoodListAdapter extends BaseQuickAdapter<GoodsBean,BaseViewHolder> {
    public WtGoodListAdapter(List<GoodsBean> data) {
        super(R.layout.item_search_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        Glide.with(mContext)
                .load("http://taoyuan.example/"+item.getGoods_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.img_good));
        helper.setText(R.id.tv_good_name,item.getGoods_name());
        // Stock is prefixed with the stock label; total sales get the "people bought" suffix, so
        // 12 sales shows as "12人购买".
        helper.setText(R.id.tv_stock,"库存："+item.getGoods_stock());
        helper.setText(R.id.tv_price,"¥" + item.getGoods_now_price());
        helper.setText(R.id.tv_buy,item.getTotal_sales()+"人购买");
    }
}
