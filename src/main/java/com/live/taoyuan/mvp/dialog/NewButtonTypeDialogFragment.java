/*
 * Shows a list of HomeButton entries in a dialog pinned to the bottom of the screen and three
 * fifths of its height. The list given to newInstance is fed to ClassTabAdapter. A tapped row is
 * not returned through a callback: it goes out as a MessageEventTwo on the default EventBus, so it
 * reaches whatever is subscribed there.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.live.taoyuan.R;
import com.live.taoyuan.bean.HomeButton;
import com.live.taoyuan.bean.MessageEventTwo;
import com.live.taoyuan.mvp.adapter.ClassTabAdapter;
import com.live.taoyuan.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom list of merchant types. A tap posts the chosen HomeButton on the default EventBus, tagged
 * "class", then closes the dialog.
 */
public class NewButtonTypeDialogFragment extends DialogFragment {

    private List<HomeButton> mParam1 = new ArrayList<>();
    private RecyclerView mRecyclerView;

    public NewButtonTypeDialogFragment() {
        // Required empty public constructor
    }

    public static NewButtonTypeDialogFragment newInstance(List<HomeButton> param1) {
        NewButtonTypeDialogFragment fragment = new NewButtonTypeDialogFragment();
        // The list is kept in a field, not in the arguments Bundle, so it lives only with this
        // instance; an instance the system re-creates through the empty constructor starts with
        // the empty list from the field initialiser.
        fragment.mParam1 = param1;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View views = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_button, null, false);
        mRecyclerView = views.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(new ClassTabAdapter(mParam1));
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's data at the tapped position.
                HomeButton homeButton = (HomeButton) adapter.getData().get(position);
                EventBus.getDefault().post(new MessageEventTwo("class", homeButton));
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // show() runs on the builder before the window is set up, so the dialog already has a
        // window to which the custom view, layout size and gravity below are applied.
        AlertDialog alertDialog = builder.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setContentView(views);
        int height = SystemUtils.getSystemHeight(getActivity());
        // Integer division happens before the multiply: a height of 1920 gives 384 * 3 = 1152, and
        // 1922 also gives 1152 because the remainder of 2 is dropped first.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (height / 5) * 3);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        return alertDialog;
    }
}
