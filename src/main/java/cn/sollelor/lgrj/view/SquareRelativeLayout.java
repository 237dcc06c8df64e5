/*
 * RelativeLayout whose height is forced to its measured width, so its children are laid out in a
 * square.
 */
package cn.sollelor.lgrj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout
{
 
 public SquareRelativeLayout(Context context, AttributeSet attrs)
 {
  super(context, attrs);
 }
 
 @Override
 public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
 {
  int width = RelativeLayout.getDefaultSize(0, widthMeasureSpec);
  int height = RelativeLayout.getDefaultSize(0, heightMeasureSpec);
  // Recording the default size first makes getMeasuredWidth valid below. Example: a width of 300
  // with any height spec measures the layout and its children at 300x300.
  setMeasuredDimension(width, height);
  // Height follows the measured width to keep the layout square
  widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
  heightMeasureSpec = widthMeasureSpec;
  super.onMeasure(widthMeasureSpec, heightMeasureSpec);
 }
}
