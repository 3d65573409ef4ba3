/*
 * Shows a bottom dialog that lists refund reasons and posts the selected one on the default
 * EventBus when submit is tapped. newInstance writes the reason list straight to fields instead of
 * the arguments. bindData puts the list in a ReasonRefundAdapter, which also gets this fragment.
 * checkPosition marks one item as selected and refreshes the adapter. On submit, each item whose
 * selected flag is set is posted, and then the dialog closes.
 */
package com.live.taoyuan.mvp.dialog;

import android.app.Dialog;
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

import com.live.taoyuan.R;
import com.live.taoyuan.bean.RefundsReasons;
import com.live.taoyuan.mvp.adapter.ReasonRefundAdapter;
import com.live.taoyuan.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReasonsFefundDialogFragment extends DialogFragment implements View.OnClickListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Map<String, String> params;
    private ReasonRefundAdapter mAdapter;
    private String mParam1;
    /**
     * The adapter gets this same list object, so the flags that checkPosition sets are what the
     * rows show and what onClick reads.
     */
    private List<RefundsReasons> mParam2 = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private TextView tv_submit;
    private String channel = "";

    /**
     * The values live only in fields, so a fragment recreated by the system through the implicit
     * default constructor starts with a null mParam1 and an empty list.
     */
    public static ReasonsFefundDialogFragment newInstance(String param1, List<RefundsReasons> param2) {
        ReasonsFefundDialogFragment fragment = new ReasonsFefundDialogFragment();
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

        View views = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reasons_refund_, null, false);
        findAllView(views);
        bindData();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        AlertDialog show = builder.show();

        show.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        show.getWindow().setContentView(views);
        // Three fifths of the height, with integer math: 1920 / 5 * 3 = 1152.
        int height = SystemUtils.getSystemHeight(getActivity());
        //设置窗口大小
        show.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height / 5 * 3);
        //重定义show的位置
        show.getWindow().setGravity(Gravity.BOTTOM);

        //设置系统属性
        show.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        return show;
    }

    private void findAllView(View views) {
        mRecyclerView = views.findViewById(R.id.mRecyclerView);
        tv_submit = views.findViewById(R.id.tv_submit);

        tv_submit.setOnClickListener(this);

    }

    /**
     * The adapter receives both the shared list and this fragment.
     */
    private void bindData() {
        //设置LinearLayoutManager列表管理者
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //创建适配器对象
        mAdapter = new ReasonRefundAdapter(mParam2, this);

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Walks the whole list so that the item at position becomes the only selected one; a position
     * outside 0 to size-1 clears every flag. Example: with three reasons and position 1, the flags
     * become false, true, false.
     */
    public void checkPosition(int position) {
        for (int i = 0; i < mParam2.size(); i++) {
            if (position == i) {
                mParam2.get(i).setSelected(true);
            } else {
                mParam2.get(i).setSelected(false);
            }
        }
        // Redraws every row, since any row's flag may have changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Posts every selected reason; if none is selected, nothing is posted and the
                // dialog still closes.
                for (RefundsReasons ref : mParam2) {
                    if (ref.isSelected()) {
                        EventBus.getDefault().post(ref);
                    }
                }
                dismiss();
                break;
        }
    }
}
