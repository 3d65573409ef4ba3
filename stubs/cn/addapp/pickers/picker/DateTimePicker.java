// Stand-in for android-pickers' DateTimePicker (library not served here).
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date within the range (months 1-12), then a 24-hour time, and hands both on as
 * zero-padded strings. An end before the start leaves the range open at the end.
 */
public class DateTimePicker {

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private Calendar start;
    private Calendar end;
    private OnYearMonthDayTimePickListener listener;

    /** Mode is the hour mode; times are always picked in 24 hours here. */
    public DateTimePicker(Activity activity, int mode) {
        // The mode argument is ignored in this stub, and setWeightEnable and setWheelModeEnable
        // below do nothing, whereas in the library these settings shape its wheel picker.
        this.activity = activity;
    }

    public void setDateRangeStart(int year, int month, int day) {
        start = day(year, month, day);
    }

    public void setDateRangeEnd(int year, int month, int day) {
        end = day(year, month, day);
    }

    public void setWeightEnable(boolean enable) {
    }

    public void setWheelModeEnable(boolean enable) {
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar initial = start != null ? start : Calendar.getInstance();
        // The library shows one wheel picker for date and time together; this stub chains two
        // system dialogs, the date first and then the time.
        DatePickerDialog dialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        pickTime(year, month + 1, dayOfMonth);
                    }
                }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                initial.get(Calendar.DAY_OF_MONTH));
        if (start != null) {
            dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        }
        if (end != null && (start == null || !end.before(start))) {
            dialog.getDatePicker().setMaxDate(end.getTimeInMillis() + 24L * 3600 * 1000 - 1);
        }
        dialog.show();
    }

    private void pickTime(final int year, final int month, final int day) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                if (listener != null) {
                    listener.onDateTimePicked(String.valueOf(year), pad(month), pad(day),
                            pad(hourOfDay), pad(minute));
                }
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
