/*
 * Binds each MerchantsBean to an item_hotel_list row. It loads the merchant picture by prefixing a
 * fixed host to merchants_img, shows the name, the distance in kilometres and a joined address,
 * and relabels tv_detail as the join text. The adapter only registers tv_detail for child clicks;
 * the listener the host sets on the adapter decides what joining does.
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

/**
 * Merchant rows whose button joins the merchant as a member; the button is a child click.
 */
public class AddMerchantsVipAdapter extends BaseQuickAdapter<MerchantsBean, BaseViewHolder> {

    public AddMerchantsVipAdapter(List<MerchantsBean> data) {
        super(R.layout.item_hotel_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerchantsBean item) {
        Glide.with(mContext).load("http://img.example/" + item.getMerchants_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.tab_img));

        helper.setText(R.id.tv_name, item.getMerchants_name());
        // The distance is appended unformatted, so "2.5" shows as "2.5千米", and a null shows as
        // "null千米".
        helper.setText(R.id.tv_distance, item.getDistance() + "千米");
        // The four address parts are joined with no separator, and a null part appears as the text
        // "null".
        helper.setText(R.id.tv_address, item.getMerchants_province()
                + item.getMerchants_city() + item.getMerchants_country() + item.getMerchants_address());
        helper.setText(R.id.tv_detail, "加入会员");

        helper.addOnClickListener(R.id.tv_detail);
    }
}
