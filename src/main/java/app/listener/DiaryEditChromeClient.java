/*
 * Supplies the diary editor's WebChromeClient, which leaves JavaScript alerts to the default
 * WebChromeClient handling.
 */
package app.listener;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;

public class DiaryEditChromeClient extends WebChromeClient {
    public DiaryEditChromeClient(DiaryEditActivity diaryEditActivity) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

}
