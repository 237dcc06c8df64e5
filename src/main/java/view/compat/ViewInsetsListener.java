package view.compat;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Callback that receives a view with its window insets and returns the insets to apply.
 */
public interface ViewInsetsListener {
    public WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets);
}
