/*
 * Connects the calendar in the date dialog to the diary editor through the shared
 * DiaryEditCallbacks. It reaches the editor through the listener's activity, writes the picked day
 * into the editor's Calendar, formats the date text again and closes callbacks.dialog, so that
 * field must already be set.
 */
package app.dialog;

import android.widget.CalendarView;

import app.listener.DiaryEditCallback;
import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;
import common.DateFormatUtil;

/**
 * A day picked in the date dialog becomes the diary's date (the time of day is kept), shows in the
 * editor's date text, and closes the dialog. The dialog's listener must be a DiaryEditCallback.
 */
public class CalendarDateChangeListener implements CalendarView.OnDateChangeListener {

    public final DiaryEditCallbacks callbacks;

    public CalendarDateChangeListener(DiaryEditCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        DiaryEditActivity activity = ((DiaryEditCallback) callbacks.listener).activity;
        // Calendar.set(year, month, day) leaves the hour, minute and second unchanged; month is
        // zero-based, as CalendarView reports it.
        activity.calendar.set(year, month, dayOfMonth);
        activity.dateText.setText(DateFormatUtil.format(activity.calendar.getTimeInMillis(),
                activity.getString(R.string.date_format)));
        callbacks.dialog.dismiss();
    }
}
