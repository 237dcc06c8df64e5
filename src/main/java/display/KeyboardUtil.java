package display;

import android.widget.EditText;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

/**
 * Focuses an input and opens the soft keyboard for it (QMUI's keyboard helper does the work).
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    /**
     * Focuses the input and shows the keyboard; with delay true it is shown a moment later, so it
     * also works while the window is still being laid out (e.g. from onCreate).
     */
    public static void showSoftInput(EditText editText, boolean delay) {
        QMUIKeyboardHelper.showKeyboard(editText, delay);
    }

    /**
     * Focuses the input and shows the keyboard after delayMillis.
     */
    public static void showSoftInputDelayed(EditText editText, int delayMillis) {
        QMUIKeyboardHelper.showKeyboard(editText, delayMillis);
    }
}
