/*
 * Binds recommended goods into item_tuijian_good rows: Glide loads the centre-cropped goods image
 * with a default placeholder, then the name and yuan-prefixed current price are set. The cart icon
 * is registered so taps reach the host's child-click listener, and each bind logs the row's layout
 * position under the tag "dfc".
 */
package com.live.taoyuan.mvp.adapter;

import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;

import java.util.List;

public class TuijianGoodAdapter extends BaseQuickAdapter<GoodsBean,BaseViewHolder> {
    public TuijianGoodAdapter(List<GoodsBean> data) {
        super(R.layout.item_tuijian_good, data);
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
        helper.setText(R.id.tv_price,"¥" + item.getGoods_now_price());
        // Taps on img_cart arrive as child clicks, separate from the whole-row item click.
        helper.addOnClickListener(R.id.img_cart);
        Log.i("dfc", "convert: "+helper.getLayoutPosition());
    }
}
