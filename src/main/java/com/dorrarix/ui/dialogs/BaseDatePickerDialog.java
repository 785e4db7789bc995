/*
 * A dialog whose date picker and 24-hour time picker start at the current moment when its views
 * are made. The OK button builds a date from both pickers, closes the dialog, and then passes the
 * date to the listener if one is set.
 */
package com.dorrarix.ui.dialogs;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dorrarix.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A dialog that picks a day and a time of day, now at first; OK hands it to the listener.
 */
public class BaseDatePickerDialog extends BaseDialogFragment<BaseDatePickerDialog> {

    public interface OnTimeSelectListener {
        void onTimeSelected(Date date);
    }

    private OnTimeSelectListener listener;

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_date_picker;
    }

    @Override
    protected void initViews() {
        final DatePicker date = getView().findViewById(R.id.date_picker);
        final TimePicker time = getView().findViewById(R.id.time_picker);
        time.setIs24HourView(true);
        Calendar now = Calendar.getInstance();
        // Calendar months are 0-based, as DatePicker's are, so the month passes through unchanged.
        date.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // TimePicker.setHour and setMinute need API level 23 or higher.
        time.setHour(now.get(Calendar.HOUR_OF_DAY));
        time.setMinute(now.get(Calendar.MINUTE));
        getView().findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seconds and milliseconds are zero, in the default time zone. For example, a pick
                // of 5 March at 14:30 gives that day at 14:30:00.000.
                Calendar picked = new GregorianCalendar(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getHour(), time.getMinute());
                // dismissAllowingStateLoss lets the dialog close even after the fragment's state
                // has been saved.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onTimeSelected(picked.getTime());
                }
            }
        });
    }
}
