/*
 * Applies a value reported by the page to the editor's layout on the UI thread.
 */
package listener;

import android.view.ViewGroup;

import cn.sollelor.lgrj.view.RichEditor;

/**
 * UI-thread step for a value the editor page reported. Mode 5 (ImageCallback.onValue, from
 * RE.getEditHeight on the detail screen) sets the editor's height to that value, as the edit screen
 * does; other modes do nothing.
 */
public final class CallbackRunnable implements Runnable {
    public final RichEditor editor;
    public final Integer value;
    public final int mode;

    public CallbackRunnable(RichEditor editor, Integer value, int mode) {
        this.editor = editor;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void run() {
        // A null value is ignored as well, since unboxing it into the int height would throw.
        if (mode == 5 && value != null) {
            ViewGroup.LayoutParams layoutParams = editor.getLayoutParams();
            layoutParams.height = value;
            // Setting the params again is what requests a new layout; changing the height field
            // alone would not.
            editor.setLayoutParams(layoutParams);
        }
    }
}
