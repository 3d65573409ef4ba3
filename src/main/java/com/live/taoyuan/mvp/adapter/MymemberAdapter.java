/*
 * Binds each UserBean to an item_member row, showing nickname, account, money earned from that
 * member and the avatar.
 */
package com.live.taoyuan.mvp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.UserBean;

import java.util.List;

public class MymemberAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    public MymemberAdapter(List<UserBean> data) {
        super(R.layout.item_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {

        helper.setText(R.id.tv_name, item.getMember_nick_name());
        helper.setText(R.id.tv_phone, item.getMember_account());
        // The earned amount is shown with a yuan sign prefix.
        helper.setText(R.id.tv_fanli, "¥" + item.getObtain_member_money());

        // The avatar path is prefixed with the image host. The default avatar drawable covers both
        // loading and failure, and there is no crop, so the view's own scale type applies.
        Glide.with(mContext).load("http://img.example/" + item.getMember_head_image())
                .placeholder(R.drawable.wode_morentouxiang) //占位符
                .error(R.drawable.wode_morentouxiang)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.tab_img));
    }
}
