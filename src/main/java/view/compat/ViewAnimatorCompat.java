/*
 * Wraps a View through a weak reference and forwards duration, alpha, translation, listener and
 * cancel calls to the view's property animator. Once the view has been garbage-collected, every
 * call does nothing. The builder-style methods return this so calls can be chained, and settings
 * build up on the same View.animate() animator.
 */
package view.compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import java.lang.ref.WeakReference;

public final class ViewAnimatorCompat {
  /**
   * Being weak, this reference does not keep a detached view in memory while an animation object
   * is still held.
   */
  public WeakReference<View> viewRef;

  public ViewAnimatorCompat(View v) {
    viewRef = new WeakReference<>(v);
  }

  public ViewAnimatorCompat setDuration(long duration) {
    View v = viewRef.get();
    if (v != null) {
      v.animate()
          .setDuration(duration);
    }
    return this;
  }

  public ViewAnimatorCompat alpha(float v) {
    View view = viewRef.get();
    if (view != null) {
      view.animate().alpha(v);
    }
    return this;
  }

  public void cancel() {
    View view = viewRef.get();
    if (view != null) {
      view.animate().cancel();
    }
  }

  public ViewAnimatorCompat setListener(final ViewPropertyAnimatorListener listener) {
    View view = viewRef.get();
    if (view != null) {
      applyListener(view, listener);
    }
    return this;
  }

  /**
   * Adapts the framework's Animator callbacks to the compat listener and passes the animated view
   * to each one. Passing null removes any listener.
   */
  public final void applyListener(final View view, final ViewPropertyAnimatorListener listener) {
    if (listener != null) {
      view.animate().setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationCancel(Animator animation) {
            listener.onAnimationCancel(view);
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            listener.onAnimationEnd(view);
          }

          @Override
          public void onAnimationStart(Animator animation) {
            listener.onAnimationStart(view);
          }
        });
    } else {
      view.animate().setListener(null);
    }
  }

  public ViewAnimatorCompat translationY(float v) {
    View view = viewRef.get();
    if (view != null) {
      view.animate().translationY(v);
    }
    return this;
  }

  public ViewAnimatorCompat setUpdateListener(final ViewPropertyAnimatorUpdateListener update) {
    View view = viewRef.get();
    if (view != null) {
      // The animation value is ignored, and update must be a WindowDelegate.UpdateCallback. Any
      // other implementation fails with a ClassCastException on the first frame.
      ValueAnimator.AnimatorUpdateListener listener = update != null ? new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            // redraw the parent of the delegate's animated view on every frame
            ((View) ((WindowDelegate.UpdateCallback) update).owner.animatedView.getParent()).invalidate();
          }
        }
        : null;
      // A null update clears the animator's update listener.
      view.animate().setUpdateListener(listener);
    }

    return this;
  }
}
