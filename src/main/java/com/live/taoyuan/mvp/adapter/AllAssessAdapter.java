/*
 * Binds an AssessmentBean to an item_all_assess row. The avatar and nickname come from the nested
 * member bean, then the review text and creation time are set. Pictures go into a nested
 * three-column grid driven by AllAssessImgAdapter.
 */
package com.live.taoyuan.mvp.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.AssessmentBean;

import java.util.List;

/**
 * One review per row: the reviewer, the text, the time and the review's pictures.
 */
public class AllAssessAdapter extends BaseQuickAdapter<AssessmentBean, BaseViewHolder> {
    public AllAssessAdapter(List<AssessmentBean> data) {
        super(R.layout.item_all_assess, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssessmentBean item) {
        // The avatar and name are set only when the member bean exists; without it both setters
        // are skipped.
        if (item.getMemberBean() != null) {
            Glide.with(mContext)
                    .load("http://shop.example/" + item.getMemberBean().getMember_head_image())
                    .error(R.drawable.wode_morentouxiang)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) helper.getView(R.id.img_face));
            helper.setText(R.id.tv_name, item.getMemberBean().getMember_nick_name());
        }
        helper.setText(R.id.tv_content, item.getAssessment_desc());
        helper.setText(R.id.tv_time, item.getCreate_time());
        RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        // A null and an empty picture list both hide the grid. GONE also removes the space the
        // grid would take.
        if (item.getAssessmentImgBeans() != null && item.getAssessmentImgBeans().size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are made on every bind, replacing whatever a
            // recycled row held.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            mRecyclerView.setAdapter(new AllAssessImgAdapter(item.getAssessmentImgBeans()));
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
