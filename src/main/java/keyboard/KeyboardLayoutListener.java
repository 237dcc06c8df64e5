/*
 * Asks the keyboard visibility library whether the keyboard is shown after each global layout. It
 * forwards only changes to the wrapped listener, keeping the last state in wasOpen.
 */
package keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Watches the root view's layout passes and tells the listener each time the keyboard opens or
 * closes (only on a change, not on every pass).
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Activity activity;
    public final View rootView;
    public final KeyboardVisibilityEventListener listener;
    /**
     * Starts false, so the first pass reports nothing while the keyboard is closed, and reports
     * true if it is already open.
     */
    public boolean wasOpen;

    public KeyboardLayoutListener(Activity activity, View rootView, KeyboardVisibilityEventListener listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        boolean isOpen = KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(activity);
        // Layout passes are frequent; comparing with wasOpen turns them into one call per open or
        // close.
        if (isOpen != wasOpen) {
            wasOpen = isOpen;
            listener.onVisibilityChanged(isOpen);
        }
    }
}
