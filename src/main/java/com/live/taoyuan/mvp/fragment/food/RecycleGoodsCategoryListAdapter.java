/*
 * Renders category names and reports taps to one optional listener. checkPosition picks the
 * highlighted row and starts at 0, so the first row is highlighted before any call.
 * setCheckPosition changes it and redraws the whole list. A tap doesn't move the highlight by
 * itself; the listener has to call setCheckPosition.
 */
package com.live.taoyuan.mvp.fragment.food;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsClass;

import java.util.List;

/**
 * Left-hand column of goods categories; the checked row is highlighted.
 */
public class RecycleGoodsCategoryListAdapter extends RecyclerView.Adapter<RecycleGoodsCategoryListAdapter.ViewHolder> {

    private List<GoodsClass> dataList;

    private Context mContext;

    private int checkPosition = 0;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecycleGoodsCategoryListAdapter(List<GoodsClass> dataList, Context context) {
        this.dataList = dataList;
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Highlights the row at position and refreshes the list.
     */
    public void setCheckPosition(int position) {
        this.checkPosition = position;
        // notifyDataSetChanged rebinds every row, so the old row loses the highlight and the new
        // one gains it in one pass.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvClassName;

        public ViewHolder(View view) {
            super(view);
            tvClassName = view.findViewById(R.id.tv_class_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvClassName.setText(dataList.get(position).getClass_name());
        // Each bind sets one colour or the other, so a recycled view never keeps the colour of its
        // previous row.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext,
                position == checkPosition ? R.color.home_category_checked : R.color.home_category_normal));
        // A new click listener is set on each bind. It reads holder.getAdapterPosition() at tap
        // time rather than the bound position, so the index stays right if rows move after
        // binding. Without a listener a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
