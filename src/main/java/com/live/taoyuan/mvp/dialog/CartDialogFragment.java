/*
 * Shows a bottom dialog that lists cart rows, where each row's plus and minus buttons change its
 * count, and reports every change to the host through the CarOnclick callback. newInstance stores
 * a label and the row list. onCreateDialog inflates the layout, wires click handling in
 * findAllView, then attaches the adapter in bindData before building the window. Counts and stock
 * are held as strings on GoodsBean and parsed as integers on each tap. The callback gets the
 * current rows after a change, or null when the cart is cleared or its last row is removed.
 */
package com.live.taoyuan.mvp.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsBean;
import com.live.taoyuan.mvp.adapter.DialogCartGoodAdapter;
import com.live.taoyuan.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartDialogFragment extends DialogFragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private List<GoodsBean> mParam2 = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private DialogCartGoodAdapter mAdapter;

    private String channel = "";

    Map<String, String> params;
    private TextView tv_del;

    public CarOnclick getCarOnclick() {
        return carOnclick;
    }

    public void setCarOnclick(CarOnclick carOnclick) {
        this.carOnclick = carOnclick;
    }



    /**
     * Receiver for count changes; set it before the dialog is shown, since each button handler
     * below calls it.
     */
    private CarOnclick carOnclick;


    public CartDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the list itself, not a copy, so the plus handler's count updates land on the caller's
     * GoodsBean objects.
     */
    public static CartDialogFragment newInstance(String param1, List<GoodsBean> param2) {
        CartDialogFragment fragment = new CartDialogFragment();
        fragment.mParam1 = param1;
        fragment.mParam2 = param2;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("dfc", "onCreate: " + mParam1);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View views = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cart, null, false);

        // Order matters: findAllView looks up the RecyclerView that bindData then configures.
        findAllView(views);
        bindData();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The builder shows the dialog first, and its window content is then replaced by the
        // inflated layout.
        AlertDialog alertDialog = builder.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setContentView(views);
        int height = SystemUtils.getSystemHeight(getActivity());
        // Height is three fifths of the value from SystemUtils, divided first: 1920 gives 1920 / 5
        // = 384, times 3 = 1152 pixels. The integer division drops any remainder, so 1924 also
        // gives 1152.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (height / 5) * 3);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        // AlertDialog may set this flag when its own content has no text field; clearing it lets
        // the soft keyboard open for fields in the replaced layout.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return alertDialog;

    }

    private void findAllView(View views) {
        mRecyclerView = views.findViewById(R.id.mRecyclerView);
        tv_del = views.findViewById(R.id.tv_del);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing sends null, the same value the minus handler sends when the last row
                // goes.
                carOnclick.CarNumOnclick(null);
                dismiss();

            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row. Matching below is by goods_id, so every row sharing that id is
                // changed, not only the tapped one.
                GoodsBean goodsBean = (GoodsBean) adapter.getData().get(position);

                switch (view.getId()) {
                    case R.id.tv_add:

                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (mAdapter.getData().get(i).getGoods_id().equals(goodsBean.getGoods_id())) {
                                // Example: count "2" with stock "3" gives 3, which is allowed;
                                // count "3" with stock "3" gives 4 and is refused.
                                int num = Integer.parseInt(mAdapter.getData().get(i).getGood_count()) + 1;
                                int goods_stock = Integer.parseInt(mAdapter.getData().get(i).getGoods_stock());
                                if (num > goods_stock) {
                                    ToastUtils.showToast(getActivity(), "库存不足");
                                    // Returning here means the callback below is not called for
                                    // this tap.
                                    return;
                                }
                                mParam2.get(i).setGood_count("" + num);

                                ((GoodsBean) adapter.getData().get(position)).setGood_count("" + num);


                                mAdapter.notifyDataSetChanged();

                            }


                        }
                        // Reports the adapter's rows after the raise.
                        carOnclick.CarNumOnclick(mAdapter.getData());

                        break;
                    case R.id.tv_cut:

                        for (int i = 0; i < mAdapter.getData().size(); i++) {

                            if (mAdapter.getData().get(i).getGoods_id().equals(goodsBean.getGoods_id())) {
                                // Example: count "3" becomes "2"; count "1" reaches 0, and its row
                                // is dropped rather than kept at zero.
                                int num = Integer.parseInt(mAdapter.getData().get(i).getGood_count());
                                num = num - 1;
                                if (num == 0) {
                                    // Removing shifts later rows down one place, so i steps back
                                    // to look at the row that moved into it.
                                    mAdapter.getData().remove(i);
                                    i--;
                                } else {
                                    mAdapter.getData().get(i).setGood_count("" + num);

                                }
                                mAdapter.notifyDataSetChanged();

                            }


                        }
                        // An emptied list is reported as null, matching the clear button.
                        if ((mAdapter.getData() == null) || (mAdapter.getData().size() <= 0)) {


                            carOnclick.CarNumOnclick(null);

                        } else {


                            carOnclick.CarNumOnclick(mAdapter.getData());

                        }

                        break;
                }
            }
        });
    }

    /**
     * Uses the list from newInstance as the adapter's data; the click handlers read rows back
     * through the adapter.
     */
    private void bindData() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DialogCartGoodAdapter(mParam2);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Host callback; data is the row list after a change, or null when nothing is left.
     */
    public interface CarOnclick {
        void CarNumOnclick(List<GoodsBean> data);
    }
}
