/*
 * Binds a DiaryEditActivity to the DiaryEditCallbacks.DiaryEditListener interface; the class only
 * stores the activity and adds no methods.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;

import app.dialog.DiaryEditCallbacks;

public class DiaryEditCallback implements DiaryEditCallbacks.DiaryEditListener {
    public final DiaryEditActivity activity;

    public DiaryEditCallback(DiaryEditActivity activity) {
        this.activity = activity;
    }
}
