/*
 * Shows a bottom dialog listing GoodsClass items. When one is tapped, it posts that item on the
 * default EventBus, wrapped in a MessageEventTwo tagged "class2", and then closes. newInstance
 * stores the list; onCreateDialog inflates the layout, finds the RecyclerView in findAllView and
 * attaches the adapter in bindData. The choice reaches whoever subscribes to MessageEventTwo, and
 * the dialog keeps no result of its own.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.GoodsClass;
import com.live.taoyuan.bean.MessageEventTwo;
import com.live.taoyuan.mvp.adapter.LifeClassDialogAdapter;
import com.live.taoyuan.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LifeClassDialogFragment extends DialogFragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private List<GoodsClass> mParam2 = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LifeClassDialogAdapter mAdapter;

    private String channel = "";

    Map<String, String> params;

    public LifeClassDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the given list itself as the adapter data; the values are set on the fields, not
     * passed through a Bundle.
     */
    public static LifeClassDialogFragment newInstance(String param1, List<GoodsClass> param2) {
        LifeClassDialogFragment fragment = new LifeClassDialogFragment();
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
        View views = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_button, null, false);

        // findAllView must run before bindData, which sets up the RecyclerView that findAllView
        // finds.
        findAllView(views);
        bindData();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog alertDialog = builder.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setContentView(views);
        int height = SystemUtils.getSystemHeight(getActivity());
        // Three fifths of the height from SystemUtils, rounded down at the division: 2000 gives
        // 400 * 3 = 1200 pixels.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (height / 5) * 3);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return alertDialog;

    }

    private void findAllView(View views) {
        mRecyclerView = views.findViewById(R.id.mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is read from the adapter's data at that position.
                GoodsClass goodsClass = (GoodsClass) adapter.getData().get(position);
                EventBus.getDefault().post(new MessageEventTwo("class2", goodsClass));
                // Closing right after posting means one tap makes exactly one choice.
                dismiss();
            }
        });
    }

    private void bindData() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new LifeClassDialogAdapter(mParam2);
        mRecyclerView.setAdapter(mAdapter);

    }

}
