/*
 * Sends each navigation the WebView asks about to a new WebActivity, with the URL in the "url"
 * extra. It returns true so the current WebView does not load the page itself.
 */
package app.listener;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sollelor.lgrj.ui.activity.WebActivity;

public class WebViewNavigator extends WebViewClient {
    public final WebActivity activity;

    public WebViewNavigator(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        Intent intent = new Intent(this.activity, WebActivity.class);
        intent.putExtra("url", url);
        this.activity.startActivity(intent);
        return true;
    }
}
