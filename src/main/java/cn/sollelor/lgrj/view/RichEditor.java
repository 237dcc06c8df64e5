/*
 * Rich text editor hosted in a WebView that loads a Quill page from the app's assets, in edit or
 * read-only mode. The theme's text and hint colors are passed to the page as URL query values.
 * Java drives the page by evaluating scripts, and content set before the page has loaded is queued
 * and replayed in onPageFinished. The page sends HTML, length, a text excerpt and change events
 * back through the appFunction bridge, and the getters return those values.
 */
package cn.sollelor.lgrj.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sollelor.lgrj.R;

import java.util.ArrayList;
import java.util.List;

import app.util.ThemeUtils;

public class RichEditor extends WebView
{
 
 public Context context;
 public String editorUrl = "file:///android_asset/rich_editor/quill.html";
 public String readOnlyUrl = "file:///android_asset/rich_editor/quill_read.html";
 /**
  * Set once the editor or read-only page finishes loading; it decides whether setContentHtml runs
  * at once or queues.
  */
 public boolean isReady = false;
 public boolean readOnly = false;
 /**
  * Scripts waiting for the page: filled only by setContentHtml and emptied in onPageFinished.
  */
 public List<String> listJS = new ArrayList<>();
 public int contentLength = 0;
 public String contentHtml = "";
 public String contentDesc = "";
 public ContentChangeListener contentChangeListener;
 
 @SuppressLint("SetJavaScriptEnabled")
 public RichEditor(Context context, AttributeSet attrs)
 {
  super(context, attrs, android.R.attr.webViewStyle);
  this.context = context;
  if (attrs != null)
  {
   TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RichEditor);
   // Index 0 of the RichEditor styleable is read as the read-only flag.
   readOnly = typedArray.getBoolean(0, false);
   typedArray.recycle();
  }
  int textColor = ThemeUtils.resolveColor(this.context, android.R.attr.textColor);
  // Gives RRGGBB followed by alpha: 0xFF336699 formats to "336699FF336699", and the first 8
  // characters, "336699FF", are kept.
  String textColorString = String.format("%06X%08X", (0xFFFFFF & textColor), textColor).substring(0,8);
  int hintColor = ThemeUtils.resolveColor(this.context, android.R.attr.textColorHint);
  String hintColorString = String.format("%06X%08X", (0xFFFFFF & hintColor), hintColor).substring(0,8);
  // The query becomes part of the URL that onPageFinished compares against, so both URLs must be
  // complete before loading starts.
  editorUrl = editorUrl + "?textColor=" + textColorString + "&hintColor=" + hintColorString;
  readOnlyUrl = readOnlyUrl + "?textColor=" + textColorString + "&hintColor=" + hintColorString;
  setBackgroundColor(Color.TRANSPARENT);
  setVerticalScrollBarEnabled(false);
  setHorizontalScrollBarEnabled(false);
  WebSettings settings = getSettings();
  settings.setJavaScriptEnabled(true);
  setWebChromeClient(new WebChromeClient());
  setWebViewClient(new EditorWebViewClient());
  if (readOnly)
  {
   loadUrl(readOnlyUrl);
  }
  else
  {
   loadUrl(editorUrl);
  }
  addJavascriptInterface(new EditorJsInterface(), "appFunction");
 }
 
 public class EditorWebViewClient extends WebViewClient
 {
  
  @Override
  public void onPageFinished(WebView view, String url)
  {
   super.onPageFinished(view, url);
   // Only the expected page counts as ready; any other finished URL, including one with a
   // different query, is ignored.
   if (url.equalsIgnoreCase(editorUrl) || url.equalsIgnoreCase(readOnlyUrl))
   {
    isReady = true;
    if (!readOnly)
    {
     InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
     // In edit mode the soft keyboard is requested as soon as the page is ready.
     inputMethodManager.showSoftInput(RichEditor.this, InputMethodManager.SHOW_IMPLICIT);
    }
    // Run the scripts queued before the page was ready
    for (int i = 0; i < listJS.size(); i++)
    {
     String jsString = new String(listJS.get(i));
     evaluateJavascript(jsString, null);
    }
    // Cleared after replay so each queued script runs once.
    listJS.clear();
   }
   
  }
  
 }
 
 /**
  * Page script calls these methods on the WebView bridge thread, not the main thread, so the
  * listener in contentChange runs on that thread.
  */
 public class EditorJsInterface
 {
  
  @JavascriptInterface
  public void contentHTML(String html)
  {
   contentHtml = html;
  }
  
  @JavascriptInterface
  public void contentLength(int length)
  {
   contentLength = length;
  }
  
  @JavascriptInterface
  public void contentChange()
  {
   if (contentChangeListener != null)
   {
    contentChangeListener.onContentChanged();
   }
  }
  
  @JavascriptInterface
  public void contentText(String text){
   try{
    // Keeps the first 100 characters: a 250-character text gives 100, while a 40-character text
    // makes substring throw and is stored whole.
    contentDesc=text.substring(0,100);
   }catch (IndexOutOfBoundsException e){
    contentDesc=text;
   }
  }
  
 }
 
 
 public interface ContentChangeListener
 {
  public void onContentChanged();
 }
 
 /**
  * Declares no methods; StyleStateCallback casts its StyleListener to
  * DiaryEditorToolbar.EditorTextListener before passing on style state.
  */
 public interface StyleListener
 {
 }
 
 public interface ValueListener
 {
  public void onValue(Integer value);
 }
 
 public interface PositionListener
 {
  public void onPosition(int x, int y);
 }
 
 /**
  * Runs at once, without the isReady queue that setContentHtml uses.
  */
 public void inputText(String text)
 {
  // Escaped as setContentHtml does, and line breaks too, so the text stays one script literal.
  text=text.replace("\\","\\\\").replace("'","\\'").replace("\n","\\n");
  String jsString = "javascript:RE.inputText('" + text + "');";
  evaluateJavascript(jsString, null);
 }
 
 /**
  * Like the other format setters, it applies a Quill format through a script that runs at once;
  * the string goes between single quotes as given, so it must contain no quote or backslash.
  */
 public void setAlign(String align)
 {
  String jsString = "javascript:quill.format('align', '" + align + "');";
  evaluateJavascript(jsString, null);
 }
 
 public void setBold(boolean bold)
 {
  // The boolean is concatenated into the script as the literal true or false.
  String jsString = "javascript:quill.format('bold', " + bold + ");";
  evaluateJavascript(jsString, null);
 }
 
 public void setItalic(boolean italic)
 {
  String jsString = "javascript:quill.format('italic', " + italic + ");";
  evaluateJavascript(jsString, null);
 }
 
 public void setUnderline(boolean underline)
 {
  String jsString = "javascript:quill.format('underline', " + underline + ");";
  evaluateJavascript(jsString, null);
 }
 
 public void setColor(String color)
 {
  String jsString = "javascript:quill.format('color', '" + color + "');";
  evaluateJavascript(jsString, null);
 }
 
 public void setSize(String size)
 {
  String jsString = "javascript:quill.format('size', '" + size + "');";
  evaluateJavascript(jsString, null);
 }
 
 public void setContentHtml(String html)
 {
  // Null or empty HTML leaves the page content unchanged and queues nothing.
  if (html == null || html.isEmpty())
  {
   return;
  }
  // Backslashes are doubled before quotes are escaped; in the other order the backslash added
  // before each quote would be doubled too. Example: a'b\c becomes a\'b\\c.
  html=html.replace("\\","\\\\").replace("'","\\'");
  // Before the page is ready the script is queued for onPageFinished so that it still runs.
  if (isReady)
  {
   String jsString = "javascript:RE.setContent('" + html + "');";
   evaluateJavascript(jsString, null);
  }
  else
  {
   String jsString = "javascript:RE.setContent('" + html + "');";
   listJS.add(jsString);
  }
 }
 
 /**
  * The getters return the last values the page pushed through the bridge: an empty string and 0
  * until it reports.
  */
 public String getContentHtml()
 {
  return contentHtml;
 }
 
 public int getContentLength()
 {
  return contentLength;
 }
 
 public String getContentDesc(){
  return contentDesc;
 }
 
 public void setOnContentChangeListener(ContentChangeListener listener)
 {
  contentChangeListener = listener;
 }
 
}
