package view.compat;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Listener that receives a view with its window insets and returns the resulting insets.
 */
public interface WindowInsetsListener {
  public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
