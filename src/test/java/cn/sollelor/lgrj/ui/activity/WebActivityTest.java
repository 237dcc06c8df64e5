package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.sollelor.lgrj.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** A13: a web page (the agreement, privacy and other pages). */
public class WebActivityTest extends AppTestCase {

    @Test
    public void thePageGivesTheTitleAndItsLinksOpenANewPage() {
        Intent intent = new Intent(app(), WebActivity.class).putExtra("url", "https://docs.example/app/agreement.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf(activity.webView);
        assertEquals("https://docs.example/app/agreement.html", page.getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());

        // The page loads and names itself; then the user follows one of its links.
        page.getWebChromeClient().onReceivedTitle(activity.webView, "用户协议");
        assertEquals("用户协议", activity.titleBar.titleView.getText().toString());
        WebView view = activity.webView;
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://docs.example/app/privacy.html"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://docs.example/app/privacy.html", next.getStringExtra("url"));
        assertEquals("https://docs.example/app/agreement.html", page.getLastLoadedUrl());
    }
}
