/*
 * Applies window insets to a DrawerLayout: passes them to its children, lets it draw only when it
 * has a top inset or a background, requests a new layout and consumes the system window insets so
 * they go no further.
 */
package ui.insets;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets w) {
        // The listener must be set on a DrawerLayout, or this cast throws.
        DrawerLayout drawerLayout = (DrawerLayout) v;
        // Any non-zero top system-window inset, such as a status bar, counts.
        boolean topInset = w.getSystemWindowInsetTop() > 0;
        drawerLayout.setChildInsets(w, topInset);
        // draw only when there is a top inset or a background
        drawerLayout.setWillNotDraw(!(topInset) && drawerLayout.getBackground() == null);
        // request for a layout pass
        drawerLayout.requestLayout();
        // Return w with all of its insets consumed
        return w.consumeSystemWindowInsets();
    }

    /**
     * The argument is ignored; the listener acts on whichever view it is attached to.
     */
    public DrawerInsetsListener(DrawerLayout drawerLayout) {}
}
