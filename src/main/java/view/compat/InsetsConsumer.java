/*
 * Lets an object take window insets and return the insets that remain.
 */
package view.compat;

import androidx.core.view.WindowInsetsCompat;

public interface InsetsConsumer {
  public WindowInsetsCompat consumeWindowInsets(WindowInsetsCompat insets);
}
