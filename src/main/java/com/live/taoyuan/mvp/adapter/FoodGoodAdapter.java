/*
 * Renders the goods on a food shop's detail page: image, name, monthly sales, current price and
 * the chosen count, with add and cut buttons. Button taps go to the adapter's child-click
 * listener, so any change to counts is made by whoever registers it. The fragment is stored and
 * exposed through accessors, but binding never reads it.
 */
package com.live.taoyuan.mvp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.mvp.fragment.home.FoodDetailFragment;

import java.util.List;

public class FoodGoodAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    FoodDetailFragment foodDetailFragment;

    public FoodDetailFragment getFoodDetailFragment() {
        return foodDetailFragment;
    }

    public void setFoodDetailFragment(FoodDetailFragment foodDetailFragment) {
        this.foodDetailFragment = foodDetailFragment;
    }

    public FoodGoodAdapter(List<GoodsBean> data, FoodDetailFragment foodDetailFragment) {
        super(R.layout.item_food_detail, data);
        this.foodDetailFragment = foodDetailFragment;
    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        Glide.with(mContext)
                .load("http://img.shop.example/" + item.getGoods_img())
                .placeholder(R.mipmap.live_default).error(R.mipmap.live_default).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.img_good));
        helper.setText(R.id.tv_good_name, item.getGoods_name());
        // For example, 40 monthly sales show between the "monthly sales" prefix and the "portions"
        // suffix.
        helper.setText(R.id.tv_guige, "月售" + item.getMonth_sales() + "份");
        helper.setText(R.id.tv_price, "¥" + item.getGoods_now_price());
        // A null count shows as 0, the same way DialogCartGoodAdapter shows it for the same bean.
        helper.setText(R.id.tv_num, item.getGood_count()==null? "0" : item.getGood_count());

        helper.addOnClickListener(R.id.tv_add);

        helper.addOnClickListener(R.id.tv_cut);

    }

}
