/*
 * Renders one goods-class cell inside a home-screen activity row's grid: its name, and its image
 * loaded from the shared image host with the default image as placeholder and fallback. No click
 * handling is set up here; ClassAdapter attaches it to the whole grid.
 */
package com.live.taoyuan.mvp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsClass;

import java.util.List;

public class ClassSonAdapter extends BaseQuickAdapter<GoodsClass, BaseViewHolder> {
	public ClassSonAdapter(List<GoodsClass> data) {
		super(R.layout.item_item_class, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, GoodsClass item) {
		Glide.with(mContext).load("http://img.shop.example/" + item.getClass_img())
				.placeholder(R.mipmap.live_default).error(R.mipmap.live_default).diskCacheStrategy
				(DiskCacheStrategy.SOURCE).into((ImageView) helper.getView(R.id.img_small_class));
		helper.setText(R.id.tv_class_name, item.getClass_name());
	}
}
