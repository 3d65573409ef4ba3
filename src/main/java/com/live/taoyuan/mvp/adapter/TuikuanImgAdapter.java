/*
 * Shows refund photos: each RefundImgBeans entry supplies a relative path that is appended to the
 * fixed host and loaded by Glide into tab_img, centre-cropped, with the default image shown while
 * loading and on error. No text or click targets are bound.
 */
package com.live.taoyuan.mvp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.RefundImgBeans;

import java.util.List;

public class TuikuanImgAdapter extends BaseQuickAdapter<RefundImgBeans,BaseViewHolder> {
    public TuikuanImgAdapter(List<RefundImgBeans> data) {
        super(R.layout.item_sales_detail_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundImgBeans item) {
        Glide.with(mContext)
                .load("http://taoyuan.example/"+item.getRefund_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.tab_img));
    }
}
