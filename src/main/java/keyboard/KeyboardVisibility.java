package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells whether the soft keyboard is open, from how much of the window the visible frame leaves
 * uncovered: the keyboard counts as open when more than a fifth of the root view's height is hidden.
 */
public final class KeyboardVisibility {

    /** Share of the root height that must be covered before the keyboard counts as open. */
    public static final float KEYBOARD_MIN_RATIO = 0.2f;

    private KeyboardVisibility() {
    }

    /** Told when the keyboard opens or closes; does nothing unless overridden. */
    public interface Listener {
        default void onVisibilityChanged(boolean isOpen) {
        }
    }

    public static boolean isVisible(Activity activity) {
        return isVisible(ActivityViews.getRootView(activity));
    }

    public static boolean isVisible(View rootView) {
        int rootHeight = rootView.getRootView().getHeight();
        if (rootHeight <= 0) {
            return false;
        }
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int covered = rootHeight - visible.height();
        return covered > rootHeight * KEYBOARD_MIN_RATIO;
    }
}
