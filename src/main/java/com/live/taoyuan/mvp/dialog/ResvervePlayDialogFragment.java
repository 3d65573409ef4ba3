/*
 * Shows a bottom dialog where the user sets a count with minus and plus buttons, sees the total
 * price, and confirms. The unit price is the second argument string, parsed as a float each time
 * the count changes. The count lives only as the text of tv_room_num and is parsed back on every
 * click. Confirm passes that text to the ChooseOnclick callback and closes the dialog; there is no
 * other input to check first.
 */
package com.live.taoyuan.mvp.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.util.SystemUtils;

public class ResvervePlayDialogFragment extends DialogFragment implements View.OnClickListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private TextView tv_action;
    private TextView tv_room_num;
    private TextView tv_price_count;
    private ImageView img_jian;
    private ImageView img_jia;

    /**
     * Null until setChooseOnclick is called, and lost if the system recreates the fragment, since
     * only the Bundle arguments survive.
     */
    private ChooseOnclick chooseOnclick;

    public ChooseOnclick getChooseOnclick() {
        return chooseOnclick;
    }

    public void setChooseOnclick(ChooseOnclick chooseOnclick) {
        this.chooseOnclick = chooseOnclick;
    }

    public ResvervePlayDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The second string is the unit price that updatePrice parses, so it must hold a number.
     */
    public static ResvervePlayDialogFragment newInstance(String param1, String param2) {
        ResvervePlayDialogFragment fragment = new ResvervePlayDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View views = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_play, null, false);
        findAllView(views);
        bindData();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        AlertDialog show = builder.show();

        show.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        show.getWindow().setContentView(views);
        // Two fifths of the height, with integer math: 1920 / 5 * 2 = 768.
        int height = SystemUtils.getSystemHeight(getActivity());
        //设置窗口大小
        show.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height / 5 * 2);
        //重定义show的位置
        show.getWindow().setGravity(Gravity.BOTTOM);

        //设置系统属性
        show.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        return show;
    }

    private void findAllView(View views) {
        tv_action = views.findViewById(R.id.tv_action);
        tv_room_num = views.findViewById(R.id.tv_room_num);
        tv_price_count = views.findViewById(R.id.tv_price_count);
        img_jian = views.findViewById(R.id.img_jian);
        img_jia = views.findViewById(R.id.img_jia);


        tv_action.setOnClickListener(this);
        img_jian.setOnClickListener(this);
        img_jia.setOnClickListener(this);



    }

    private void bindData() {
        // Shows the total for a count of one when the dialog opens.
        updatePrice(1);
    }

    @Override
    public void onClick(View v) {
        // Every click parses the shown count first, so that text must always be an integer.
        int num = Integer.parseInt(tv_room_num.getText().toString());
        switch (v.getId()) {
            case R.id.img_jian:

                // Keeps the count at 1 or more: at 1, a toast is shown and nothing changes.
                if (num == 1) {
                    ToastUtils.showToast(getActivity(), "不能在少了");
                    return;
                }
                num--;
                tv_room_num.setText(num + "");
                updatePrice(num);
                break;
            case R.id.img_jia:
                // The plus button has no upper bound.
                num++;

                tv_room_num.setText(num + "");
                updatePrice(num);
                break;

            case R.id.tv_action:


                // The count is passed as text, exactly as shown.
                chooseOnclick.PlayOnclick(tv_room_num.getText().toString());
                dismiss();

                break;
        }
    }

    private void updatePrice(int num) {
        // Unit price times count as a float: "25" and 4 show ¥100.0. A null or non-numeric
        // argument makes parseFloat throw.
        float price = Float.parseFloat(mParam2);
        float total_price = price * num;
        tv_price_count.setText("¥" + total_price);
    }

    public interface ChooseOnclick {
        void PlayOnclick(String num);
    }
}
