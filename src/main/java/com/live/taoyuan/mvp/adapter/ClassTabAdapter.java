/*
 * Renders a home-screen button cell with its image and name. The image path is appended to the
 * shared image host, center-cropped and cached on disk as the original download. A fixed drawable
 * shows while the image loads or when the load fails.
 */
package com.live.taoyuan.mvp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.HomeButton;

import java.util.List;

public class ClassTabAdapter extends BaseQuickAdapter<HomeButton,BaseViewHolder>{
	public ClassTabAdapter(List<HomeButton> data) {
		super(R.layout.item_home_class,data);
	}

	@Override
	protected void convert(BaseViewHolder helper, HomeButton item) {
		Glide.with(mContext)
				.load("http://img.shop.example/" + item.getButton_img())
				.placeholder(R.drawable.jiudian)
				.error(R.drawable.jiudian)
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into((ImageView) helper.getView(R.id.tab_img));
		helper.setText(R.id.tab_name,item.getButton_name());
	}
}
