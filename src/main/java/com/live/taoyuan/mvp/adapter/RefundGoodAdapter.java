/*
 * Binds each ordered item on a refund screen to a row with an image, name, specification price and
 * names, and a submit button whose label follows the item's refund state. The button is reported
 * as a child click in every state.
 */
package com.live.taoyuan.mvp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderGoodsBeans;

import java.util.List;

public class RefundGoodAdapter extends BaseQuickAdapter<OrderGoodsBeans, BaseViewHolder> {

    public RefundGoodAdapter(List<OrderGoodsBeans> data) {
        super(R.layout.item_refund_goods, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGoodsBeans item) {
        // The image path is appended to a fixed host, the default drawable covers loading and
        // failure, and the original download is cached on disk.
        Glide.with(mContext)
                .load("http://img.example/" + item.getGoods_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.img_good));
        helper.setText(R.id.tv_good_name, item.getGoods_name());
        helper.setText(R.id.tv_price, "¥" + item.getSpecification_price());

        helper.setText(R.id.tv_guige, "规格："+item.getSpecification_names());

        helper.addOnClickListener(R.id.tv_submit);
        // The apply label is written on every bind as the default, and the switch overrides it
        // only for the four known states. Any other state string keeps the apply label, and
        // recycled rows never keep a label from an earlier state.
        helper.setText(R.id.tv_submit, "申请退款");
        String state = item.getRefund_state();
        switch (state) {
            case "wait_review":
                helper.setText(R.id.tv_submit, "等待审核");
                break;
            case "accept":
                helper.setText(R.id.tv_submit, "退款中");
                break;
            case "refuse":
                helper.setText(R.id.tv_submit, "拒绝");
                break;
            case "end":
                helper.setText(R.id.tv_submit, "已退款");
                break;
        }

    }
}
