package keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the root view's layout passes and tells the listener each time the keyboard opens or
 * closes (only on a change, not on every pass).
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Activity activity;
    public final View rootView;
    public final KeyboardVisibility.Listener listener;
    public boolean wasOpen;

    public KeyboardLayoutListener(Activity activity, View rootView, KeyboardVisibility.Listener listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        boolean isOpen = KeyboardVisibility.isVisible(rootView);
        if (isOpen != wasOpen) {
            wasOpen = isOpen;
            listener.onVisibilityChanged(isOpen);
        }
    }
}
