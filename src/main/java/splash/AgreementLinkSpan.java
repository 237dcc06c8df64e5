/*
 * Opens a fixed document address in WebActivity, passed in the url extra. The protected
 * constructor lets subclasses point the span at another page.
 */
package splash;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;

import app.util.ThemeUtils;

import cn.sollelor.lgrj.ui.activity.WebActivity;
import cn.sollelor.lgrj.ui.splash.SplashActivity;

/**
 * The 《用户协议》 link of the terms dialog: opens the page in WebActivity, in the dialog's link colour.
 */
public class AgreementLinkSpan extends ClickableSpan {
    public final SplashActivity activity;
    public final Window window;
    public final String url;

    public AgreementLinkSpan(SplashActivity activity, Window window) {
        // The public constructor fixes the agreement page.
        this(activity, window, "https://app.diary.example/doc/lgrj/agreement.html");
    }

    protected AgreementLinkSpan(SplashActivity activity, Window window, String url) {
        this.activity = activity;
        this.window = window;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The link colour is resolved from the window context's theme each time the span is drawn,
        // so it follows the dialog's theme; the underline is turned off.
        ds.setColor(ThemeUtils.resolveColor(window.getContext(), android.R.attr.textColorLink));
        ds.setUnderlineText(false);
    }
}
