/*
 * Reads the current Quill format, returned as JSON by a page script, and reports bold, italic,
 * underline, color, align and size. The listener must be a DiaryEditorToolbar.EditorTextListener,
 * or the cast at the end throws.
 */
package cn.sollelor.lgrj.view;

import android.webkit.ValueCallback;

import app.diary.image.DiaryEditorToolbar;

import org.json.JSONException;
import org.json.JSONObject;

public class StyleStateCallback implements ValueCallback
{
 
 public final RichEditor.StyleListener listener;
 
 public StyleStateCallback(RichEditor editor, RichEditor.StyleListener listener)
 {
  this.listener = listener;
 }
 
 @Override
 public void onReceiveValue(Object value)
 {
  String style = (String) value;
  JSONObject jsonObject = null;
  boolean isBold = false, isItalic = false, isUnderline = false;
  String color = null;
  String align = null;
  // Defaults: a missing color becomes #000000, a missing align an empty string, missing flags
  // false, and size stays 2 unless the value parses to 1 through 5; "3" gives 3, while "7" or
  // "large" keep 2.
  int size = 2;
  try
  {
   jsonObject = new JSONObject(style);
   if (jsonObject.has("color"))
   {
    color = jsonObject.getString("color");
   }
   else
   {
    color = "#000000";
   }
   if (jsonObject.has("bold") && jsonObject.getBoolean("bold"))
   {
    isBold = true;
   }
   else
   {
    isBold = false;
   }
   if (jsonObject.has("italic") && jsonObject.getBoolean("italic"))
   {
    isItalic = true;
   }
   else
   {
    isItalic = false;
   }
   if (jsonObject.has("underline") && jsonObject.getBoolean("underline"))
   {
    isUnderline = true;
   }
   else
   {
    isUnderline = false;
   }
   if (jsonObject.has("align"))
   {
    align = jsonObject.getString("align");
   }
   else
   {
    align = "";
   }
   if (jsonObject.has("size"))
   {
    try
    {
     int num = Integer.parseInt(jsonObject.getString("size"));
     if (num >= 1 && num <= 5)
     {
      size = num;
     }
    }
    catch (NumberFormatException e)
    {
     e.printStackTrace();
    }
   }
  }
  catch (JSONException e)
  {
   // The listener is still called after a parse failure; if the text is not a JSON object, color
   // and align stay null rather than taking their defaults.
   e.printStackTrace();
  }
  ((DiaryEditorToolbar.EditorTextListener) listener).onTextPressed(isBold, isItalic, isUnderline, color, align, size);
 }
}
