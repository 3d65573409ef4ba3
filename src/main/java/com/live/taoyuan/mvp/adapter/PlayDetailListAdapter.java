/*
 * Binds bookable goods to rows showing a cropped image, name, price, a bonus-points line and a
 * validity period; the reserve button is reported as a child click.
 */
package com.live.taoyuan.mvp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;

import java.util.List;

/**
 * 类简述：可预约商品列表
 */
public class PlayDetailListAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {


    public PlayDetailListAdapter(List<GoodsBean> data) {
        super(R.layout.item_play_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        // The image path is appended to a fixed host. The default drawable shows while loading and
        // on failure, and the SOURCE strategy caches the original download on disk.
        Glide.with(mContext)
                .load("http://img.example/" + item.getGoods_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.tab_img));
        helper.setText(R.id.tv_name, item.getGoods_name());
        helper.setText(R.id.tv_price, "¥" + item.getGoods_now_price());
        helper.setText(R.id.tv_fanli, "支付可获赠" + item.getGive_integral_value());
        helper.addOnClickListener(R.id.tv_reserve);
        String start_time = item.getStart_time();
        String end_time = item.getEnd_time();
        // Both times must be non-null and longer than ten characters, and only their first ten
        // characters are shown; a 19-character value is cut to 10. Otherwise the period text is
        // cleared, so a recycled row shows no stale period.
        if (start_time != null && start_time.length() > 10 && end_time != null && end_time.length() > 10) {
            start_time = start_time.substring(0, 10);
            end_time = end_time.substring(0, 10);
            helper.setText(R.id.tv_content, "有效期："+start_time + "-" + end_time);
        } else {
            helper.setText(R.id.tv_content, "");
        }
    }
}
