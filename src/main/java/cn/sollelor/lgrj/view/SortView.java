/*
 * Fills a triangle that spans the whole view and points in the configured direction: 0 left, 1 up,
 * 2 right, 3 down. The apex sits at the middle of the edge it points to. Color and direction come
 * from the SortView styleable at indexes 0 and 1, with defaults of white and 1. Any other
 * direction leaves the path empty, so nothing is drawn.
 */
package cn.sollelor.lgrj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.sollelor.lgrj.R;

public class SortView extends View
{
 
 public int color = 0xFFFFFFFF;
 public Paint paint;
 public int direction = 1;
 public int viewWidth;
 /**
  * Set in onSizeChanged; onDraw reads these fields instead of getWidth and getHeight.
  */
 public int viewHeight;
 
 public SortView(Context context, AttributeSet attrs)
 {
  super(context, attrs, 0);
  if (attrs != null)
  {
   TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SortView);
   color = typedArray.getColor(0, 0xFFFFFFFF);
   direction = typedArray.getInt(1, 1);
   typedArray.recycle();
  }
  paint = new Paint();
  paint.setAntiAlias(true);
  paint.setColor(color);
  paint.setStyle(Paint.Style.FILL);
 }
 
 @Override
 public void onDraw(Canvas canvas)
 {
  super.onDraw(canvas);
  Path path = new Path();
  if (direction == 0)
  {
   path.moveTo(0, viewHeight / 2); // 此点为多边形的起点
   path.lineTo(viewWidth, 0);
   path.lineTo(viewWidth, viewHeight);
  }
  else if (direction == 1)
  {
   // Example: a 40x21 view gives apex (20,0) and base corners (0,21) and (40,21); in the left and
   // right cases integer division turns 21/2 into 10.
   path.moveTo(viewWidth / 2, 0); // 此点为多边形的起点
   path.lineTo(0, viewHeight);
   path.lineTo(viewWidth, viewHeight);
  }
  else if (direction == 2)
  {
   path.moveTo(viewWidth, viewHeight / 2); // 此点为多边形的起点
   path.lineTo(0, 0);
   path.lineTo(0, viewHeight);
  }
  else if (direction == 3)
  {
   path.moveTo(viewWidth / 2, viewHeight); // 此点为多边形的起点
   path.lineTo(0, 0);
   path.lineTo(viewWidth, 0);
  }
  path.close(); // 使这些点构成封闭的多边形
  canvas.drawPath(path, paint);
 }
 
 @Override
 public void onSizeChanged(int width, int height, int widthOld, int heightOld)
 {
  super.onSizeChanged(width, height, widthOld, heightOld);
  viewWidth = width;
  viewHeight = height;
 }
}
