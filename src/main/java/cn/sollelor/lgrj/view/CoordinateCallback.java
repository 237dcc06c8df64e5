/*
 * Turns the string result of a WebView script into an x,y pair and calls the
 * RichEditor.PositionListener once per result.
 */
package cn.sollelor.lgrj.view;

import android.webkit.ValueCallback;

public class CoordinateCallback implements ValueCallback
{
 
 public final RichEditor.PositionListener listener;
 
 public CoordinateCallback(RichEditor editor, RichEditor.PositionListener listener)
 {
  this.listener = listener;
 }
 
 @Override
 public void onReceiveValue(Object value)
 {
  String result = (String) value;
  // Script results arrive JSON-encoded, so "12,34" keeps its quotes until they are stripped;
  // anything that does not split into two integers reports 0,0.
  result = result.replace("\"", "");
  String[] split = result.split(",");
  int x = 0, y = 0;
  if (split.length == 2)
  {
   try
   {
    x = Integer.parseInt(split[0]);
    y = Integer.parseInt(split[1]);
   }
   catch (NumberFormatException e)
   {
    e.printStackTrace();
   }
  }
  listener.onPosition(x, y);
 }
}
