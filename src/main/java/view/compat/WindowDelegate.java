/*
 * Holds the view a window animation moves and provides a per-frame listener that invalidates that
 * view's parent.
 */
package view.compat;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

/**
 * Owns the view that a window animation moves. Its UpdateCallback is the update listener that
 * ViewAnimatorCompat.setUpdateListener expects.
 */
public class WindowDelegate {
  /**
   * Public and mutable; the callback reads it on every frame, so assigning a new view redirects
   * later invalidations.
   */
  public View animatedView;

  public WindowDelegate(View animatedView) {
    this.animatedView = animatedView;
  }

  /**
   * Redraws the parent of the owner's animated view on every animation frame.
   */
  public static class UpdateCallback implements ViewPropertyAnimatorUpdateListener {
    public final WindowDelegate owner;

    public UpdateCallback(WindowDelegate owner) {
      this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(View view) {
      ((View) owner.animatedView.getParent()).invalidate();
    }
  }
}
