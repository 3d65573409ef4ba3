/*
 * Shows one row per specification group: the group's name and a flow of tags, one for each option
 * in the group's nested list. Tapping a tag makes it the group's only checked option, or clears
 * the whole group if that tag was already checked. It then calls the registered upPrice callback
 * so the owner can react to the new selection. Selection is stored in the beans' checked fields
 * rather than in the tag layout.
 */
package com.live.taoyuan.mvp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.SpecificationBean;
import com.live.taoyuan.mvp.dialog.ParameterChooseDialogFragment;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class ParmeterDialogAdapter extends BaseQuickAdapter<SpecificationBean, BaseViewHolder> {

    private Context context;
    private ParameterChooseDialogFragment fragment;

    /**
     * Callback fired after each tag tap, once the group's checked flags have been updated.
     */
    public interface parmeterOnclick {
        void upPrice();
    }

    private ParmeterDialogAdapter.parmeterOnclick parmeteronlick;

    public parmeterOnclick getParmeteronlick() {
        return parmeteronlick;
    }

    /**
     * Must be set before any tag is tapped, because the click handler calls it without checking
     * for null.
     */
    public void setParmeteronlick(parmeterOnclick parmeteronlick) {
        this.parmeteronlick = parmeteronlick;
    }

    /**
     * The context is kept so that tag views can be inflated.
     */
    public ParmeterDialogAdapter(@Nullable List<SpecificationBean> data, Context context) {
        super(R.layout.item_guige, data);
        this.context = context;
    }

    boolean isSelfChange = false;
    private int currentPosition;

    @Override
    protected void convert(BaseViewHolder helper, SpecificationBean item) {
        helper.setText(R.id.tv_sametype, item.getSpecification_value());
        final TagFlowLayout mFlowLayout = helper.getView(R.id.id_flowlayout);

        // A new tag adapter is built on every bind, and each tag is inflated from the tv layout
        // with the option's value as its text.
        TagAdapter<SpecificationBean> tagAdapter = new TagAdapter<SpecificationBean>(item.getSpecificationBeans()) {
            @Override
            public View getView(FlowLayout parent, final int position, SpecificationBean specificationBean) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv,
                        mFlowLayout, false);
                tv.setText(specificationBean.getSpecification_value());
                return tv;
            }
        };
        mFlowLayout.setAdapter(tagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Toggles the tapped option first, and the branch below reads the new state. With
                // options A, B and C and A checked, tapping B leaves only B checked; tapping B
                // again unchecks all three.
                item.getSpecificationBeans().get(position).setChecked(!item.getSpecificationBeans().get(position).isChecked());
                Log.i("dfc", "onTagClick: " + item.getSpecificationBeans().get(position).isChecked() + "===" + position);
                if (item.getSpecificationBeans().get(position).isChecked()) {
                    for (int i = 0; i < item.getSpecificationBeans().size(); i++) {
                        if (position == i) {
                            item.getSpecificationBeans().get(i).setChecked(true);
                        } else {
                            item.getSpecificationBeans().get(i).setChecked(false);
                        }
                    }
                } else {
                    for (int i = 0; i < item.getSpecificationBeans().size(); i++) {
                        item.getSpecificationBeans().get(i).setChecked(false);
                    }
                }

                Log.i("dfc", "onTagClick2: " + item.getSpecificationBeans().get(position).isChecked() + "===" + position);
                // Called only after all flags in the group have settled, so the callback sees the
                // final selection.
                parmeteronlick.upPrice();
                return true;
            }
        });
    }
}
