/*
 * Binds each OrderGoodsBeans to an item_orderdetail_goods row. It shows the image, name, price,
 * quantity and chosen specification, and for four known refund states it writes and reveals a
 * refund label. Any other refund state leaves tv_sales exactly as the layout or a previous binding
 * left it.
 */
package com.live.taoyuan.mvp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.OrderGoodsBeans;

import java.util.List;

public class OrderDetailGoodAdapter extends BaseQuickAdapter<OrderGoodsBeans, BaseViewHolder> {

    public OrderDetailGoodAdapter(List<OrderGoodsBeans> data) {
        super(R.layout.item_orderdetail_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGoodsBeans item) {
        // The goods image path is prefixed with the image host and center-cropped into img_good,
        // with the default image for loading and errors.
        Glide.with(mContext).load("http://img.example/" + item.getGoods_img())
                .placeholder(R.mipmap.live_default) //占位符
                .error(R.mipmap.live_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.img_good));

        helper.setText(R.id.tv_good_name, item.getGoods_name());

        helper.setText(R.id.tv_price, "¥" + item.getSpecification_price());
        // Quantity is shown with an "x" prefix, so a goods_num of "3" reads "x3".
        helper.setText(R.id.tv_num, "x" + item.getGoods_num());

        // Specification names are appended as given after the "selected spec" label.
        helper.setText(R.id.tv_guige, "已选规格：" + item.getSpecification_names());

        // The refund state string picks the label below. The switch compares string contents, so
        // an unlisted value such as an empty string matches no case.
        String status = item.getRefund_state();
        TextView tv_sales = helper.getView(R.id.tv_sales);
        // 退款状态：其他状态不改动
        switch (status) {
            // Each matched case both sets the text and makes tv_sales visible, because visibility
            // is otherwise left to the layout's default.
            case "wait_review":
                helper.setText(R.id.tv_sales, "等待审核");
                tv_sales.setVisibility(View.VISIBLE);
                break;
            case "accept":
                helper.setText(R.id.tv_sales, "退款中");
                tv_sales.setVisibility(View.VISIBLE);
                break;
            case "refuse":
                helper.setText(R.id.tv_sales, "拒绝");
                tv_sales.setVisibility(View.VISIBLE);
                break;

            case "end":
                helper.setText(R.id.tv_sales, "已退款");
                tv_sales.setVisibility(View.VISIBLE);
                break;
        }


    }
}
