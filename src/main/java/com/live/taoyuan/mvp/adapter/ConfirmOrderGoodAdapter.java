/*
 * Renders one cart entry under a shop on the order-confirmation screen: image, name, the chosen
 * specification's price and names, and the quantity. It reuses the order-detail goods layout. That
 * layout's sales field is hidden because this list does not show sales.
 */
package com.live.taoyuan.mvp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.ShopCarBean;

import java.util.List;

public class ConfirmOrderGoodAdapter extends BaseQuickAdapter<ShopCarBean,BaseViewHolder> {


    public ConfirmOrderGoodAdapter(List<ShopCarBean> data) {
        super(R.layout.item_orderdetail_goods,data);
    }
    @Override
    protected void convert(BaseViewHolder helper, ShopCarBean item){
        Glide.with(mContext).load("http://img.shop.example/"+ item.getGoods_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView)helper.getView(R.id.img_good));
        helper.setText(R.id.tv_good_name,item.getGoods_name());
        // The price shown is the specification's price. For example, 9.9 shows as a yen sign
        // followed by 9.9, and a quantity of 2 shows as x2.
        helper.setText(R.id.tv_price,"¥"+item.getSpecification_price());
        helper.setText(R.id.tv_num,"x" +item.getGoods_num());
        helper.setText(R.id.tv_guige,"规格："+item.getSpecification_names());
        TextView tv_sales = helper.getView(R.id.tv_sales);
        // Hidden on every bind, since the shared layout would otherwise show it.
        tv_sales.setVisibility(View.GONE);
    }
}
