/*
 * Renders one picture in a discovery post's grid and opens ShowPictureActivity when it is tapped.
 * The click handler turns every resource of the post into a full image address. It passes that
 * list together with the tapped index, so the viewer can page through all of the post's pictures
 * starting at the one tapped.
 */
package com.live.taoyuan.mvp.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.FindResourceBean;
import com.live.taoyuan.mvp.fragment.image.ShowPictureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindImgviewAdapter extends BaseQuickAdapter<FindResourceBean, BaseViewHolder> {
    /**
     * The same list the adapter was built with. It is read at click time, so the viewer gets every
     * picture of the post and not just the bound one.
     */
    private List<FindResourceBean> findResourceBeenList;

    public FindImgviewAdapter(List<FindResourceBean> data) {
        super(R.layout.item_find_img, data);
        findResourceBeenList = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, FindResourceBean item) {
        Log.i("dfc", "convert: " + item.getResource_url());
        Glide.with(mContext).load("http://img.shop.example/" + item.getResource_url())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.tab_img));
        // Replaced on each bind, so a recycled cell always opens the picture list of the adapter
        // it now belongs to.
        helper.getView(R.id.tab_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> stringList = new ArrayList<String>();
                for (FindResourceBean findResourceBean : findResourceBeenList) {
                    stringList.add("http://img.shop.example/" + findResourceBean.getResource_url());
                }
                Intent intent = new Intent(mContext, ShowPictureActivity.class);
                // The list built above is an ArrayList, which implements Serializable, so the cast
                // holds.
                intent.putExtra("imagelist", (Serializable) stringList);
                // Read at click time, not bind time. For example, tapping the third picture passes
                // 2, and the viewer opens on that picture.
                intent.putExtra("position", helper.getAdapterPosition());
                mContext.startActivity(intent);
            }
        });
    }
}
