/*
 * Reads the status bar height from the platform dimension resource and uses it to push a view
 * below the status bar, by margin or by padding, after setTransparentStatusBar lets the window
 * draw beneath it. The height is looked up on every call and is 0 when the resource is missing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework dimension by name; an id of 0 means it is absent and the height
        // stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void addStatusBarMargin(Context context, View view) {
        int statusBarHeight = getStatusBarHeight(context);
        // The cast throws unless the view sits in a parent whose layout params extend
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Replaces rather than adds to the top margin, so repeated calls leave the same result.
        layoutParams.setMargins(layoutParams.leftMargin, statusBarHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Grows the view's top padding by the status bar height, so its background runs under a
     * transparent status bar while its content stays below it.
     */
    public static void addStatusBarPadding(Context context, View view) {
        // Adds to the current top padding, so each further call grows it by the height again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setTransparentStatusBar(Activity activity) {
        int uiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // ORs the flag into the existing visibility bits so the flags already set survive, and
        // content is laid out under the now-transparent bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(uiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
