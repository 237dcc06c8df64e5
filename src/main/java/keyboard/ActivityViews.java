/*
 * Static helper that returns an activity's decor view, the view whose layout passes show keyboard
 * changes.
 */
package keyboard;

import android.app.Activity;
import android.view.View;

/**
 * Finds the view whose layout changes when the soft keyboard opens or closes.
 */
public final class ActivityViews {

    /**
     * No instances; only the static method is used.
     */
    private ActivityViews() {
    }

    /** The activity's window root (its decor view). */
    public static View getRootView(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
