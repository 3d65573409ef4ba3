/*
 * Renders one goods class in a list cell: the class name, then its image from the shared image
 * host, center-cropped to the view. The default image shows while loading and on failure. No click
 * handling is set up here, so any clicks are handled by whoever owns the adapter.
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

public class ClassTwoAdapter extends BaseQuickAdapter<GoodsClass,BaseViewHolder> {
	public ClassTwoAdapter(List<GoodsClass> data) {
		super(R.layout.item_class_two_new, data);
	}
	@Override
	protected void convert(BaseViewHolder helper, GoodsClass item) {
		helper.setText(R.id.tv_class_name,item.getClass_name());
		Glide.with(mContext)
				.load("http://img.shop.example/" + item.getClass_img())
				.placeholder(R.mipmap.live_default).error(R.mipmap.live_default).centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into((ImageView) helper.getView(R.id.img_good));

	}
}
