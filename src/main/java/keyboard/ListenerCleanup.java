/*
 * Ties a keyboard layout listener's lifetime to one activity. Registered on the application, it
 * detaches the listener from the root view's tree observer when that activity is destroyed, then
 * unregisters itself.
 */
package keyboard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

/**
 * Removes a KeyboardLayoutListener from its view when the activity it watches is destroyed, then
 * unregisters itself.
 */
public class ListenerCleanup implements Application.ActivityLifecycleCallbacks {

    public final Activity activity;
    public final View rootView;
    public final KeyboardLayoutListener layoutListener;

    public ListenerCleanup(Activity activity, View rootView, KeyboardLayoutListener layoutListener) {
        this.activity = activity;
        this.rootView = rootView;
        this.layoutListener = layoutListener;
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // Callbacks arrive for every activity of the application; only the watched one triggers
        // cleanup.
        if (destroyed == activity) {
            // Without this, the view tree observer would keep the listener, and through it the
            // destroyed activity, reachable.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * The remaining lifecycle events need no action.
     */
    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
