// Stand-in for the com.zhy flowlayout library's TagFlowLayout (library not served here).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A FlowLayout of tags taken from a TagAdapter. A tap checks the tapped tag alone (or unchecks
 * it when it was checked) and reports it to the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView frame = new TagView(getContext());
            ViewGroup.LayoutParams tagLp = tag.getLayoutParams();
            MarginLayoutParams frameLp = new MarginLayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int width = LayoutParams.WRAP_CONTENT;
            int height = LayoutParams.WRAP_CONTENT;
            if (tagLp != null) {
                width = tagLp.width;
                height = tagLp.height;
                if (tagLp instanceof MarginLayoutParams) {
                    MarginLayoutParams m = (MarginLayoutParams) tagLp;
                    frameLp.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
                }
            }
            tag.setDuplicateParentStateEnabled(true);
            tag.setClickable(false);
            frame.addView(tag, new android.widget.FrameLayout.LayoutParams(width, height));
            final int position = i;
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(((TagView) v).getTagView(), position,
                                TagFlowLayout.this);
                    }
                }
            });
            addView(frame, frameLp);
        }
    }

    /**
     * Selection in this stub is always single: a tap unchecks every other tag and toggles the
     * tapped one. The library's TagFlowLayout reads a max_select limit whose default of -1 allows
     * any number of checked tags, and it reports selections to an OnSelectListener, which this
     * stub lacks.
     */
    private void select(int position) {
        TagView tapped = (TagView) getChildAt(position);
        boolean check = !tapped.isChecked();
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(false);
        }
        tapped.setChecked(check);
    }
}
