/*
 * Draws its bitmap scaled to the view's width and pinned to the bottom edge, cropping what
 * overflows the top, in place of ImageView's usual drawing.
 */
package cn.sollelor.lgrj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class HeaderImageView extends AppCompatImageView
{
 
 public HeaderImageView(Context context, AttributeSet attrs)
 {
  super(context, attrs, 0);
  new Paint().setAntiAlias(true);
 }

 @Override
 public void setImageAlpha(int alpha)
 {
  super.setImageAlpha(alpha);
 }
 
 /**
  * super.onDraw is never called, so nothing is drawn when any check below fails: no drawable, zero
  * width or height, or a drawable that is not a BitmapDrawable.
  */
 @Override
 public void onDraw(Canvas canvas)
 {
  Drawable drawable = getDrawable();
  if (drawable == null)
  {
   return;
  }
  
  if (getWidth() == 0 || getHeight() == 0)
  {
   return;
  }
  
  if (!(drawable instanceof BitmapDrawable))
  {
   return;
  }
  Bitmap image=Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
  Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
  // Example: a 1080x600 view and a 540x400 bitmap give scale 2.0 and a 1080x800 bitmap; the bounds
  // start at 600 - 800 = -200, so the top 200 pixels fall outside the canvas.
  float scale = (float) getWidth() / (float) bitmap.getWidth();
  int scaledHeight = (int) (bitmap.getHeight() * scale);
  bitmap = Bitmap.createScaledBitmap(bitmap, getWidth(), scaledHeight, true);
  Drawable scaledDrawable = new BitmapDrawable(getResources(), bitmap);
  // Carries over the alpha set through setImageAlpha, since a new drawable is built on each draw.
  scaledDrawable.setAlpha(getImageAlpha());
  // Scaled to the view width and anchored to the bottom edge
  scaledDrawable.setBounds(0, getHeight() - bitmap.getHeight(), canvas.getWidth(), canvas.getHeight());
  scaledDrawable.draw(canvas);
 }
}
