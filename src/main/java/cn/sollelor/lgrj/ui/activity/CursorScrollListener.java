/*
 * Forwards each cursor position report (top and height) from the editor to
 * DiaryEditActivity.scrollToCursor for the activity that owns the given EditorListener, so the
 * scroll view follows the cursor.
 */
package cn.sollelor.lgrj.ui.activity;

import cn.sollelor.lgrj.view.RichEditor;

public class CursorScrollListener implements RichEditor.PositionListener {

    public final DiaryEditActivity.EditorListener editorListener;

    public CursorScrollListener(DiaryEditActivity.EditorListener editorListener) {
        this.editorListener = editorListener;
    }

    @Override
    public void onPosition(int top, int height) {
        DiaryEditActivity.scrollToCursor(editorListener.owner, top, height);
    }
}
