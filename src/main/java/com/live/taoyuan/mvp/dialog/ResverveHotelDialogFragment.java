/*
 * Shows a bottom dialog for booking rooms, with a room count changed by minus and plus buttons, a
 * running total price, and a date-time picker for the check-in time. The unit price is the second
 * argument string, which updatePrice parses as a float. The count lives only as the text of
 * tv_room_num and is parsed back on every click. The confirm action needs a picked time, then
 * passes the count text and the time string to ChooseOnclick and closes. findAllView records the
 * current date, which the picker later uses as the start of its range.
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

import cn.addapp.pickers.picker.DateTimePicker;

import com.king.base.util.ToastUtils;
import com.live.taoyuan.R;
import com.live.taoyuan.util.SystemUtils;

import java.util.Calendar;

public class ResverveHotelDialogFragment extends DialogFragment implements View.OnClickListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Today's date and time, captured when the views are created, used as the earliest date the
     * picker allows; the latest is 11 November of the next year.
     */
    int mYear, mMon, mDay, mHour, mMinute;
    private String mParam1;
    private String mParam2;
    private TextView tv_time;
    private TextView tv_action;
    private TextView tv_room_num;
    private TextView tv_price_count;
    private ImageView img_jian;
    private ImageView img_jia;
    /**
     * Stays empty until the picker returns a value; confirm refuses to go on while it is still
     * empty.
     */
    private String time_str = "";
    /**
     * Null until setChooseOnclick is called, and not kept if the system recreates the fragment,
     * since only the Bundle arguments survive.
     */
    private ChooseOnclick chooseOnclick;

    public ChooseOnclick getChooseOnclick() {
        return chooseOnclick;
    }

    public void setChooseOnclick(ChooseOnclick chooseOnclick) {
        this.chooseOnclick = chooseOnclick;
    }

    public ResverveHotelDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The second string is the unit price that updatePrice parses, so it must hold a number.
     */
    public static ResverveHotelDialogFragment newInstance(String param1, String param2) {
        ResverveHotelDialogFragment fragment = new ResverveHotelDialogFragment();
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

        View views = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hotel, null, false);
        findAllView(views);
        bindData();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        AlertDialog show = builder.show();

        show.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        show.getWindow().setContentView(views);
        // Two fifths of the height, with integer math: 2000 / 5 * 2 = 800.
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
        tv_time = views.findViewById(R.id.tv_time);
        tv_action = views.findViewById(R.id.tv_action);
        tv_room_num = views.findViewById(R.id.tv_room_num);
        tv_price_count = views.findViewById(R.id.tv_price_count);
        img_jian = views.findViewById(R.id.img_jian);
        img_jia = views.findViewById(R.id.img_jia);

        tv_time.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        img_jian.setOnClickListener(this);
        img_jia.setOnClickListener(this);



        // Captured once for each dialog creation; a dialog left open past midnight keeps the
        // earlier day as the picker's start.
        Calendar c = Calendar.getInstance();

        mYear = c.get(Calendar.YEAR); //获取当前年份
        // Calendar months start at zero, so one is added to give 1 to 12 for the picker.
        mMon = c.get(Calendar.MONTH) + 1;//获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        mHour = c.get(Calendar.HOUR_OF_DAY); //小时
        mMinute = c.get(Calendar.MINUTE); //分钟
    }

    private void bindData() {
        // Draws the total for one room when the dialog opens.
        updatePrice(1);
    }

    @Override
    public void onClick(View v) {
        // The count is parsed from the shown text on every click, including taps on tv_time and
        // tv_action, so that text must always be an integer.
        int num = Integer.parseInt(tv_room_num.getText().toString());
        switch (v.getId()) {
            case R.id.img_jian:

                // Keeps the count at 1 or more: at 1, the minus button shows a toast and returns
                // without changing the text or the price.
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
            case R.id.tv_time:
                onYearMonthDayTimePicker();
                break;
            case R.id.tv_action:

                // A check-in time is required; without one, a toast asks for it and the dialog
                // stays open.
                if (time_str.equals(""))
                {
                    ToastUtils.showToast(getActivity(),"请选择入住时间");
                    return;
                }

                // The count is passed as its shown text, not as the parsed int.
                chooseOnclick.HotleOnclick(tv_room_num.getText().toString(),time_str);
                dismiss();

                break;
        }
    }

    private void updatePrice(int num) {
        // The total is the unit price times the count as a float. For example, "199.5" and 3 rooms
        // show ¥598.5. A null or non-numeric argument makes parseFloat throw.
        float price = Float.parseFloat(mParam2);
        float total_price = price * num;
        tv_price_count.setText("¥" + total_price);
    }

    public void onYearMonthDayTimePicker() {
        DateTimePicker picker = new DateTimePicker(getActivity(), 3);
        // The selectable range runs from the day captured in findAllView, not the time the picker
        // opens, to 11 November of the next year, so it always lies after that day.
        picker.setDateRangeStart(mYear, mMon, mDay);
        picker.setDateRangeEnd(mYear + 1, 11, 11);
        picker.setWeightEnable(true);
        picker.setWheelModeEnable(true);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The same year-month-day hour:minute string is shown in tv_time and kept in
                // time_str for the confirm action.
                tv_time.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                time_str = year + "-" + month + "-" + day + " " + hour + ":" + minute;
            }
        });
        picker.show();
    }

    /**
     * HotleOnclick receives the room count text and the picked time string.
     */
    public interface ChooseOnclick {
        void HotleOnclick(String num, String time);
    }
}
