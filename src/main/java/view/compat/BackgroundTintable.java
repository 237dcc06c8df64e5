/*
 * Lets a view accept a color state list that tints its background.
 */
package view.compat;

import android.content.res.ColorStateList;

public interface BackgroundTintable {
  public void setSupportBackgroundTintList(ColorStateList tintList);
}
