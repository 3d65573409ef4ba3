// Stand-in for BaseRecyclerViewAdapterHelper's SimpleClickListener (library not served here).
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Watches taps on a RecyclerView whose adapter is a BaseQuickAdapter. A tap on a child view that
 * the row registered with addOnClickListener is a child click; any other tap on an item row is
 * an item click; a long press on an item row is an item long click. Positions index the adapter's
 * data; header, empty and footer rows report nothing.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    protected abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    protected abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * This stub reports no child long click and leaves item long click empty, while the library's
     * SimpleClickListener declares item long click and item child long click as abstract
     * callbacks.
     */
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        watch(rv, e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        watch(rv, e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void watch(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent tap) {
                            onTap(tap, false);
                            return false;
                        }

                        @Override
                        public void onLongPress(MotionEvent press) {
                            onTap(press, true);
                        }
                    });
        }
        gestureDetector.onTouchEvent(e);
    }

    private void onTap(MotionEvent e, boolean longPress) {
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(row);
        if (!(vh instanceof BaseViewHolder)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        BaseViewHolder holder = (BaseViewHolder) vh;
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        if (longPress) {
            onItemLongClick(adapter, row, position);
            return;
        }
        for (int id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (child != null && child.isShown() && child.isEnabled() && isUnder(child, e)) {
                onItemChildClick(adapter, child, position);
                return;
            }
        }
        onItemClick(adapter, row, position);
    }

    private boolean isUnder(View child, MotionEvent e) {
        int[] listOrigin = new int[2];
        int[] childOrigin = new int[2];
        recyclerView.getLocationInWindow(listOrigin);
        child.getLocationInWindow(childOrigin);
        float x = listOrigin[0] + e.getX();
        float y = listOrigin[1] + e.getY();
        return x >= childOrigin[0] && x < childOrigin[0] + child.getWidth()
                && y >= childOrigin[1] && y < childOrigin[1] + child.getHeight();
    }
}
