package view.compat;

import android.view.View;

/**
 * Takes the view and its insets and returns an InsetsCompat in their place.
 */
public interface WindowInsetsListener {
  public InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets);
}
