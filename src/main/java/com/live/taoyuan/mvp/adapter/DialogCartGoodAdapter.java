/*
 * Lists the goods in a cart dialog with each one's name and count, plus add and cut buttons. Taps
 * on those buttons are reported through the adapter's child-click listener, so the count is
 * changed by whoever registers that listener. The fragment field is only stored and exposed
 * through its accessors; binding never reads it.
 */
package com.live.taoyuan.mvp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.mvp.fragment.home.FoodDetailFragment;

import java.util.List;

public class DialogCartGoodAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    FoodDetailFragment foodDetailFragment;

    public FoodDetailFragment getFoodDetailFragment() {
        return foodDetailFragment;
    }

    public void setFoodDetailFragment(FoodDetailFragment foodDetailFragment) {
        this.foodDetailFragment = foodDetailFragment;
    }

    public DialogCartGoodAdapter(List<GoodsBean> data) {
        super(R.layout.item_cart_dialog, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {

        helper.setText(R.id.tv_good_name, item.getGoods_name());
        // A null count shows as 0; any other value is shown as stored.
        helper.setText(R.id.tv_num, item.getGood_count()==null? "0" : item.getGood_count());

        helper.addOnClickListener(R.id.tv_add);

        helper.addOnClickListener(R.id.tv_cut);

    }

}
