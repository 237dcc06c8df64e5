/*
 * Mutable holder passed to the date dialog's listeners. context, date and listener are fixed when
 * it is built; maxDate and dialog are assigned afterwards, so CalendarDateChangeListener needs
 * dialog to be set before a day is picked.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The state of the diary editor's date dialog: the context it shows in, the date it opens at, the
 * latest date it allows (none when null), the dialog once shown, and the listener that leads back
 * to the editor.
 */
public class DiaryEditCallbacks {

    public final Context context;
    public final long date;
    public final DiaryEditListener listener;
    public Long maxDate;
    public AlertDialog dialog;

    public DiaryEditCallbacks(Context context, long date, DiaryEditListener listener) {
        this.context = context;
        this.date = date;
        this.listener = listener;
    }

    /** Marks the object the dialog reports to; it declares no methods. */
    public interface DiaryEditListener {
    }
}
