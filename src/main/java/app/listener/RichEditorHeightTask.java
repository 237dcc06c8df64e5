/*
 * Runs editor follow-ups on the UI thread for the diary detail screen. Mode 0 asks the rich
 * editor's page for its edit height, and any other mode writes the content length into the input
 * counter.
 */
package app.listener;

import android.widget.TextView;

import app.ui.ImageCallback;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.ui.activity.DiaryDetailActivity;
import cn.sollelor.lgrj.view.IntegerCallback;
import cn.sollelor.lgrj.view.RichEditor;

public final class RichEditorHeightTask implements Runnable {
    public final int mode;
    public final DiaryDetailActivity.EditorCallback host;
    public final RichEditor editor;

    public RichEditorHeightTask(DiaryDetailActivity.EditorCallback host, RichEditor editor, int mode) {
        this.mode = mode;
        this.host = host;
        this.editor = editor;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                DiaryDetailActivity.EditorCallback callback = this.host;
                RichEditor richEditor = this.editor;
                // evaluateJavascript delivers its result asynchronously, to an IntegerCallback
                // that wraps ImageCallback mode 2 with the same editor.
                richEditor.evaluateJavascript("javascript:RE.getEditHeight();", new IntegerCallback(richEditor, new ImageCallback(callback, richEditor, 2)));
                return;
            default:
                DiaryDetailActivity.EditorCallback counterCallback = this.host;
                RichEditor counterEditor = this.editor;
                ((TextView) counterCallback.activity.findViewById(R.id.textInputCounter))
                        .setText(String.format(counterCallback.activity.getString(R.string.textInputStyleLength), Integer.valueOf(counterEditor.getContentLength())));
                return;
        }
    }
}
