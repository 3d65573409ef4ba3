// Stand-in for android-pickers' TimePicker (library not served here).
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.TimePickerDialog;

/**
 * Picks a 24-hour time no earlier than the range start (an earlier pick gives the start) and
 * hands it on as zero-padded strings.
 */
public class TimePicker {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final Activity activity;
    private int startHour;
    private int startMinute;
    private OnTimePickListener listener;

    /** Mode is the hour mode; times are always picked in 24 hours here. */
    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setTopLineVisible(boolean visible) {
    }

    public void setLineVisible(boolean visible) {
    }

    public void setWheelModeEnable(boolean enable) {
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                if (hourOfDay * 60 + minute < startHour * 60 + startMinute) {
                    hourOfDay = startHour;
                    minute = startMinute;
                }
                if (listener != null) {
                    listener.onTimePicked(DateTimePicker.pad(hourOfDay), DateTimePicker.pad(minute));
                }
            }
        }, startHour, startMinute, true).show();
    }
}
