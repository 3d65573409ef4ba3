/*
 * Supplies the sticky headers for the goods list. The sticky-header adapter asks getHeaderId for
 * each position, and positions with the same id share one header, which onBindViewHolder fills
 * with the category name. Both methods read the two lists given to the constructor.
 */
package com.live.taoyuan.mvp.fragment.food;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.bean.GoodsClass;

import java.util.List;

/**
 * Sticky category header over the goods list. A goods item's id is the index of its category, so
 * items of one category share a header showing that category's name.
 */
public class BigramHeaderAdapter implements StickyHeadersAdapter<BigramHeaderAdapter.ViewHolder> {

    private Context mContext;

    private List<GoodsBean> dataList;

    private List<GoodsClass> goodscatrgoryEntities;

    public BigramHeaderAdapter(Context context, List<GoodsBean> dataList, List<GoodsClass> goodscatrgoryEntities) {
        this.mContext = context;
        this.dataList = dataList;
        this.goodscatrgoryEntities = goodscatrgoryEntities;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvGoodsItemTitle;

        public ViewHolder(View view) {
            super(view);
            tvGoodsItemTitle = view.findViewById(R.id.tv_class_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder headerViewHolder, int position) {
        // The item's id indexes goodscatrgoryEntities directly, so it must lie between 0 and the
        // category count minus one: id 2 shows the third category's name, and an id outside that
        // range throws IndexOutOfBoundsException.
        headerViewHolder.tvGoodsItemTitle.setText(goodscatrgoryEntities.get(dataList.get(position).getId()).getClass_name());
    }

    @Override
    public long getHeaderId(int position) {
        // The category index itself is the header id, so items change group only when their id
        // changes.
        return dataList.get(position).getId();
    }
}
