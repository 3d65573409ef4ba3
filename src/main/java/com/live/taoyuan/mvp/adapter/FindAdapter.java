/*
 * Renders the discovery feed, choosing each FindBean's layout by its item type. Every post shows
 * the time, the text, and the merchant's name and avatar. Video posts then set up a
 * NiceVideoPlayer with a cover image on its controller. Picture posts fill a three-column nested
 * grid through FindImgviewAdapter. Taps on the merchant name go to the adapter's child-click
 * listener.
 */
package com.live.taoyuan.mvp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.FindBean;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

public class FindAdapter extends BaseMultiItemQuickAdapter<FindBean, BaseViewHolder> {
    /**
     * Only stored and exposed through accessors; binding uses the library's mContext instead.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public FindAdapter(Context context, List<FindBean> data) {
        super(data);
        this.context = context;
        // 1: video post, 2: picture post
        addItemType(FindBean.VIDEO, R.layout.item_find_video);
        addItemType(FindBean.IMG, R.layout.item_find);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindBean item) {
        helper.setText(R.id.tv_time, item.getCreate_time());
        helper.setText(R.id.tv_content, item.getFind_content());
        helper.setText(R.id.tv_name, item.getMerchants_name());
        // The avatar has no placeholder, falls back to a fixed drawable on failure, and caches
        // both the download and the resized result on disk.
        Glide.with(mContext).load("http://img.shop.example/" + item.getMerchants_img())
                .error
                        (R.drawable.wode_morentouxiang).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) helper.getView(R.id.img_face));
        // Looked up for every post type, though only the video branch uses it.
        NiceVideoPlayer mNiceVideoPlayer = helper
                .getView(R.id.nice_video_player);
        // Dispatches on the types registered in the constructor. A type outside the two cases gets
        // only the common fields and the name click.
        switch (helper.getItemViewType()) {
            case FindBean.VIDEO:
                mNiceVideoPlayer.setPlayerType(222);
                // A video post must have at least one resource, and only the first one's path is
                // played.
                String videoUrl = "http://img.shop.example/" + item.getFindResourceBeans().get(0)
                        .getResource_url();
                mNiceVideoPlayer.setUp(videoUrl, null);
                // A new controller is built on each bind, so the title, length and cover belong to
                // the current post and not to whichever post this view showed before.
                TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
                controller.setTitle("");
                controller.setLenght(98000);
                Glide.with(mContext)
                        .load("http://img.shop.example/" + item.getVideo_img())
                        .placeholder(R.mipmap
                                .live_default)
                        .crossFade()
                        .into(controller.imageView());
                mNiceVideoPlayer.setController(controller);

                break;
            case FindBean.IMG:
                RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
                mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                mRecyclerView.setFocusableInTouchMode(false);
                mRecyclerView.requestFocus();
                // A new child adapter on each bind holds this post's resources, so a recycled row
                // shows its own pictures.
                FindImgviewAdapter mAdapter = new FindImgviewAdapter(item.getFindResourceBeans());
                mRecyclerView.setAdapter(mAdapter);

                break;
        }
        helper.addOnClickListener(R.id.tv_name);
    }

}
