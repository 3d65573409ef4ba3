/*
 * Renders the user's collected shops: image, name, distance, full address, a detail button, and a
 * selection checkbox that shows only when the item's isshow flag is set. Taps on the detail button
 * and the checkbox are registered as child clicks. The checkbox handler also stores the new state
 * in the CollectionBean and tells CollectShopListFragment to refresh.
 */
package com.live.taoyuan.mvp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.CollectionBean;
import com.live.taoyuan.mvp.fragment.mine.CollectShopListFragment;

import java.util.List;

public class CollectionShopAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {

    private CollectShopListFragment collectshopListFragment;

    public CollectShopListFragment getCollectshopListFragment() {
        return collectshopListFragment;
    }

    public void setCollectshopListFragment(CollectShopListFragment collectshopListFragment) {
        this.collectshopListFragment = collectshopListFragment;
    }

    public CollectionShopAdapter(List<CollectionBean> data, CollectShopListFragment collectFragment) {
        super(R.layout.item_collect_shop, data);
        this.collectshopListFragment = collectFragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CollectionBean item) {
        Glide.with(mContext).load("http://img.shop.example/" + item.getMerchantsBean()
                .getMerchants_img())
                .placeholder(R.mipmap.live_default).error(R.mipmap.live_default).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.img_shop));
        helper.setText(R.id.tv_shop_name, item.getMerchantsBean().getMerchants_name());
        // Distance must not be null here. An empty string shows the "distance unknown" text; any
        // other value gets a kilometre suffix, so "3.5" shows as 3.5 km.
        if (item.getDistance().equals("")) {
            helper.setText(R.id.tv_distance, "距离未知");
        } else {
            helper.setText(R.id.tv_distance, item.getDistance() + "千米");
        }
        // Province, city, country field and street address are joined with no separator between
        // them.
        helper.setText(R.id.tv_address, item.getMerchantsBean().getMerchants_province() +
                item.getMerchantsBean().getMerchants_city() + item.getMerchantsBean()
                .getMerchants_country() + item.getMerchantsBean().getMerchants_address());

        helper.addOnClickListener(R.id.cb_Selecte);
        // Detail taps reach the child-click listener that the owner registers on this adapter.
        helper.addOnClickListener(R.id.tv_detail);
        final CheckBox checkBox = helper.getView(R.id.cb_Selecte);
        if (item.isshow()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Restored from the item on each bind, so a recycled row does not keep the previous shop's
        // tick.
        checkBox.setChecked(item.isSelected());
        // Replaced on each bind, so the captured item matches this row. The selection is read
        // after the click has toggled the box, and then the fragment refreshes.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(checkBox.isChecked());
                collectshopListFragment.updateShow();
            }
        });
    }


}
