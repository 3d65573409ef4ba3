/*
 * Binds each AssessmentImgBean to an item_sales_detail_img cell by loading its image path,
 * prefixed with a fixed host, into tab_img with Glide.
 */
package com.live.taoyuan.mvp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.AssessmentImgBean;

import java.util.List;

/**
 * One picture of a review, shown in the three-column grid under it.
 */
public class AllAssessImgAdapter extends BaseQuickAdapter<AssessmentImgBean, BaseViewHolder> {
    public AllAssessImgAdapter(List<AssessmentImgBean> data) {
        super(R.layout.item_sales_detail_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssessmentImgBean item) {
        // centerCrop fills the cell and live_default shows both while loading and on failure.
        // SOURCE caching stores the downloaded original rather than resized copies.
        Glide.with(mContext)
                .load("http://shop.example/" + item.getAssessment_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.tab_img));
    }
}
