/*
 * Lists goods on an order confirmation page using item_orderdetail_goods2: each row gets the
 * centre-cropped goods image, the name, the specification price with a yuan sign and the quantity
 * as "x" plus the count, so 3 shows as "x3". The specification view is hidden on every row.
 */
package com.live.taoyuan.mvp.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;

import java.util.List;

public class newConfirmOrderGoodAdapter extends BaseQuickAdapter<GoodsBean,BaseViewHolder> {
    public newConfirmOrderGoodAdapter(List<GoodsBean> data) {
        super(R.layout.item_orderdetail_goods2, data);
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
        // The price shown comes from getSpecification_price, not getGoods_now_price, so it
        // reflects the chosen specification.
        helper.setText(R.id.tv_price,"¥"+item.getSpecification_price());
        helper.setText(R.id.tv_num,"x"+item.getGood_count());
        helper.getView(R.id.tv_guige).setVisibility(View.GONE);
    }
}
