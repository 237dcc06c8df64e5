/*
 * Loads the URL from the intent extra "url" into a WebView with JavaScript and DOM storage on and
 * caching off. WebViewNavigator handles page navigation and WebChromeHandler handles
 * browser-chrome events. A pending file chooser held in filePathCallback is answered in
 * onActivityResult for request code 10000, with either the chosen URIs or null.
 */
package cn.sollelor.lgrj.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.sollelor.lgrj.R;

import app.util.ThemeUtils;

import app.listener.WebChromeHandler;
import app.listener.WebViewNavigator;

import app.util.AppThemes;
import app.util.ToolbarHelper;

/**
 * 浏览器页面
 */
public class WebActivity extends androidx.appcompat.app.AppCompatActivity {

    public String url;
    public ToolbarHelper titleBar;
    public WebView webView;
    /**
     * WebView waits for onReceiveValue on this callback, including a null for a cancel, before it
     * can open another file chooser.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_web);
        titleBar = new ToolbarHelper(this, "", true);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // The WebView is painted with the theme's window background so the area before the page
        // draws matches the screen.
        webView.setBackgroundColor(ThemeUtils.resolveColor(this.getTheme(), android.R.attr.windowBackground));
        webView.setWebViewClient(new WebViewNavigator(this));
        webView.setWebChromeClient(new WebChromeHandler(this));
        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10000) {
            if (this.filePathCallback != null && requestCode == 10000 && this.filePathCallback != null) {
                Uri[] result = null;
                // On cancel or a null intent, result stays null, which tells the page that no file
                // was chosen.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // A multi-selection comes as ClipData, so three picked files give a
                    // three-element array.
                    if (clipData != null) {
                        result = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            result[i] = item.getUri();
                        }
                    }
                    // A non-null data string replaces any ClipData result with a one-element array
                    // holding only that URI.
                    if (dataString != null)
                        result = new Uri[]{Uri.parse(dataString)};
                }
                this.filePathCallback.onReceiveValue(result);
                // The callback is cleared after one delivery, so a later result cannot answer the
                // same chooser twice.
                this.filePathCallback = null;
            }
        }
    }
}
