/*
 * Binds each merchant bean into an item_hotel_list row: Glide loads the merchant image, then name,
 * distance and a joined address are written. Taps on the detail view go through the adapter's
 * child-click mechanism, so the host screen handles them.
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

public class SearchMerChantsListAdapter extends BaseQuickAdapter<MerchantsBean, BaseViewHolder> {
    public SearchMerChantsListAdapter(List<MerchantsBean> data) {
        super(R.layout.item_hotel_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerchantsBean item) {
        // The image path is appended to a fixed host prefix; while loading or on failure the
        // default drawable shows, cropped to fill the view.
        Glide.with(mContext)
                .load("http://taoyuan.example/" + item.getMerchants_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.tab_img));

         helper.setText(R.id.tv_name,item.getMerchants_name());
        // Distance is shown as returned, followed by the kilometre suffix.
        helper.setText(R.id.tv_distance,item.getDistance()+"千米");
        // The four address parts are joined in province, city, county-field, street order with no
        // separators.
        helper.setText(R.id.tv_address,item.getMerchants_province()+item.getMerchants_city()+item.getMerchants_country()+item.getMerchants_address());
        // Registers tv_detail as a child-click target, so the screen's item-child click listener
        // receives taps on it.
        helper.addOnClickListener(R.id.tv_detail);

    }
}
