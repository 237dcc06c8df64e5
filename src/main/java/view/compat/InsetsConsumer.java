package view.compat;

/**
 * Maps one WindowInsetsCompat to another, and no view is passed in.
 */
public interface InsetsConsumer {
  public WindowInsetsCompat consumeWindowInsets(WindowInsetsCompat insets);
}
