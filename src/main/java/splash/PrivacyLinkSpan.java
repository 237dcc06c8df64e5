/*
 * Subclass of the agreement link that only changes the address and keeps its click and drawing
 * behaviour.
 */
package splash;

import android.view.Window;

import cn.sollelor.lgrj.ui.splash.SplashActivity;

/**
 * The 《隐私政策》 link of the terms dialog: opens the privacy page like the agreement link.
 */
public class PrivacyLinkSpan extends AgreementLinkSpan {

    public PrivacyLinkSpan(SplashActivity activity, Window window) {
        super(activity, window, "https://app.diary.example/doc/lgrj/privacy.html");
    }
}
