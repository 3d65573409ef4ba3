/*
 * Renders the user's collected goods, each with image, name, stock, price and sales count, plus a
 * selection checkbox that shows only when the item's isshow flag is set. Ticking the box writes
 * the choice back into the CollectionBean and then asks CollectGoodsListFragment to refresh.
 * Selection state therefore lives in the data list, not in the views.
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
import com.live.taoyuan.mvp.fragment.mine.CollectGoodsListFragment;

import java.util.List;

public class CollectionGoodAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {

    /**
     * Must be non-null before any checkbox is tapped, because the click handler calls it.
     */
    private CollectGoodsListFragment collectGoodsListFragment;

    public CollectGoodsListFragment getCollectGoodsListFragment() {
        return collectGoodsListFragment;
    }

    public void setCollectGoodsListFragment(CollectGoodsListFragment collectGoodsListFragment) {
        this.collectGoodsListFragment = collectGoodsListFragment;
    }

    public CollectionGoodAdapter(List<CollectionBean> data, CollectGoodsListFragment collectFragment) {
        super(R.layout.item_collect_goods, data);
        this.collectGoodsListFragment = collectFragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CollectionBean item) {
        Glide.with(mContext).load("http://img.shop.example/" + item.getGoodsBean().getGoods_img())
                .placeholder(R.mipmap.live_default).error(R.mipmap.live_default).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.img_good));
        helper.addOnClickListener(R.id.cb_Selecte);
        helper.setText(R.id.tv_good_name, item.getGoodsBean().getGoods_name());
        // For example, a stock of 12 shows as the stock label followed by 12. The price gets a
        // yen-sign prefix and the sales count a trailing "bought" suffix.
        helper.setText(R.id.tv_stock, "库存：" + item.getGoodsBean().getGoods_stock());
        helper.setText(R.id.tv_price, "¥" + item.getGoodsBean().getGoods_now_price());
        helper.setText(R.id.tv_buy, item.getGoodsBean().getTotal_sales() + "人已购");
        final CheckBox checkBox = helper.getView(R.id.cb_Selecte);
        if (item.isshow()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The checked state is restored from the item on each bind; otherwise a recycled row's box
        // would keep the previous item's tick.
        checkBox.setChecked(item.isSelected());
        // Set again on every bind, so the captured item is always the one this row now shows. The
        // box is read after the click has toggled it, so the stored value is the new state.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(checkBox.isChecked());
                collectGoodsListFragment.updateShow();
            }
        });
    }


}
