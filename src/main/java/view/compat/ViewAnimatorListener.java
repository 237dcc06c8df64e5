package view.compat;

import android.view.View;

/**
 * Lifecycle callbacks for a view animation, and each one receives the animated view.
 */
public interface ViewAnimatorListener {
    public void onAnimationStart(View v);
    public void onAnimationEnd(View v);
    public void onAnimationCancel(View v);
}
