/*
 * Chrome client for the in-app web page. It copies each page title into the activity's title bar
 * and answers file inputs by opening an image picker.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.sollelor.lgrj.ui.activity.WebActivity;

public class WebChromeHandler extends WebChromeClient {
    public final WebActivity activity;

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.activity.titleBar.titleView.setText(title);
    }

    public WebChromeHandler(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is kept on the activity so the picker result, which returns with request
        // code 10000, can be passed back to the page. Returning true tells WebView that the
        // chooser is being handled.
        this.activity.filePathCallback = filePathCallback;
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(intent, null);
        // request code of the image picker result
        this.activity.startActivityForResult(chooser, 10000);
        return true;
    }
}
