/*
 * On every global layout pass of the edit screen, asks the rich editor's JavaScript for the
 * editing position and scrolls the activity to it.
 */
package app.listener;

import android.view.ViewTreeObserver;

import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;
import cn.sollelor.lgrj.view.CoordinateCallback;
import cn.sollelor.lgrj.view.RichEditor;

public class EditorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DiaryEditActivity activity;

    @Override
    public void onGlobalLayout() {
        RichEditor editor = activity.editor;
        RichEditor.PositionListener listener = (left, top) -> {
            DiaryEditActivity.scrollToCursor(activity, left, top);
        };

        // CoordinateCallback gets the editor and the listener, and the listener passes left and
        // top on to DiaryEditActivity.scrollToCursor.
        editor.evaluateJavascript("javascript:RE.getEditTop();", new CoordinateCallback(editor, listener));
    }

    public EditorLayoutListener(DiaryEditActivity diaryEditActivity) {
        activity = diaryEditActivity;
    }

}
