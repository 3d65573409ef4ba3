/*
 * Binds each home-screen activity row: a banner image, then a two-column grid of that activity's
 * goods classes drawn by ClassSonAdapter. Banner taps go through the adapter's child-click
 * mechanism. A tap on a grid cell opens ContentActivity for that class, using the HomeFragment
 * held here to build and start the intent. The fragment must be set, by the constructor or the
 * setter, before any grid cell is tapped.
 */
package com.live.taoyuan.mvp.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.Activitys;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.mvp.activity.ContentActivity;
import com.live.taoyuan.mvp.fragment.home.HomeFragment;

import java.util.List;

public class ClassAdapter extends BaseQuickAdapter<Activitys, BaseViewHolder> {

    /**
     * Read when a grid cell is tapped, not when the row is bound, so a later setHomeFragment call
     * changes where the clicks of every existing row go.
     */
    private HomeFragment homeFragment;

    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    public void setHomeFragment(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public ClassAdapter(List<Activitys> data, HomeFragment homeFragment) {
        super(R.layout.item_home_down_class, data);
        this.homeFragment = homeFragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, Activitys item) {
        // The item's image path is appended to the fixed image host. The default image shows while
        // loading and when the load fails, and the original download is cached on disk.
        Glide.with(mContext)
                .load("http://img.shop.example/" + item.getActivity_img())
                .placeholder(R.mipmap.live_default)
                .error(R.mipmap.live_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.img_big_class));
        // Banner taps reach whatever listener the owner registers for child clicks on this
        // adapter; nothing handles them here.
        helper.addOnClickListener(R.id.img_big_class);
        RecyclerView mRl_class = helper.getView(R.id.mRl_class);
        // A rebound row's grid keeps the touch listener of its first bind, which reads the class
        // from the grid's current adapter, so the listener is added only once.
        boolean rebound = mRl_class.getAdapter() != null;
        // A fresh layout manager and child adapter are set on every bind, so a recycled row shows
        // the new item's classes and not the previous item's.
        mRl_class.setLayoutManager(new GridLayoutManager(mContext, 2));
        ClassSonAdapter classSonAdapter = new ClassSonAdapter(item.getGoodsClassBeans());
        mRl_class.setAdapter(classSonAdapter);
        if (rebound) {
            return;
        }
        mRl_class.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The class comes from the adapter passed in with the event, so it matches what
                // the grid shows at tap time.
                GoodsClass goodsClass = (GoodsClass) adapter.getData().get(position);
                Intent intent = new Intent(homeFragment.getActivity(), ContentActivity.class);
                // These extras tell ContentActivity which screen to show and which class to open;
                // the constant and the empty state are passed as they stand.
                intent.putExtra("key_fragment", 292);
                intent.putExtra("state", "");
                intent.putExtra("class_id", goodsClass.getClass_id());
                homeFragment.startActivity(intent);
            }
        });
    }

}
