/*
 * Parses a WebView script result as an integer for a RichEditor.ValueListener; results that fail
 * to parse, such as "null", reach no listener.
 */
package cn.sollelor.lgrj.view;

import android.webkit.ValueCallback;

public class IntegerCallback implements ValueCallback
{
 
 public final RichEditor.ValueListener listener;
 
 public IntegerCallback(RichEditor editor, RichEditor.ValueListener listener)
 {
  this.listener = listener;
 }
 
 @Override
 public void onReceiveValue(Object value)
 {
  String result = (String) value;
  Integer num = null;
  try
  {
   num = Integer.parseInt(result);
   listener.onValue(num);
  }
  catch (NumberFormatException e)
  {
   e.printStackTrace();
  }
 }
}
