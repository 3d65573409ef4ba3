/*
 * Binds each MerchantsBean to an item_hotel_list row. It shows the merchant image, name, distance
 * and full address, and lets the detail button report its own taps to the hosting screen.
 */
package com.live.taoyuan.mvp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.MerchantsBean;

import java.util.List;

public class HotelListAdapter extends BaseQuickAdapter<MerchantsBean, BaseViewHolder> {

    public HotelListAdapter(List<MerchantsBean> data) {
        super(R.layout.item_hotel_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerchantsBean item) {
        // The merchant image path is prefixed with the image host and center-cropped. The default
        // image is shown while loading and on failure.
        Glide.with(mContext).load("http://img.example/" + item.getMerchants_img())
                .placeholder(R.mipmap.live_default) //占位符
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.tab_img));

        helper.setText(R.id.tv_name, item.getMerchants_name());
        // The distance is printed as given with a kilometre unit appended, so a value of 2.5 reads
        // "2.5千米".
        helper.setText(R.id.tv_distance, item.getDistance() + "千米");
        // The province, city, district-level field and street address are joined with no
        // separators, in that order.
        helper.setText(R.id.tv_address, item.getMerchants_province()
                + item.getMerchants_city() + item.getMerchants_country() + item.getMerchants_address());

        // Makes tv_detail a child-click target, so its taps reach the screen's item-child listener
        // instead of the row click.
        helper.addOnClickListener(R.id.tv_detail);


    }
}
