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
 * The 《隐私政策》 link of the terms dialog: opens the page in WebActivity, in the dialog's link colour.
 */
public class PrivacyLinkSpan extends ClickableSpan {
    public final SplashActivity activity;
    public final Window window;

    public PrivacyLinkSpan(SplashActivity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", "https://app.diary.example/doc/lgrj/privacy.html");
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ThemeUtils.resolveColor(window.getContext(), android.R.attr.textColorLink));
        ds.setUnderlineText(false);
    }
}
