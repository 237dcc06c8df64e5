package com.g.gysdk;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Stand-in for the GY one-key login SDK's login-page parameters: the app's own views that the SDK
 * fills (number, slogan) and watches (login button, privacy checkbox).
 */
public class EloginActivityParam {
    Activity activity;
    TextView numberTextview;
    TextView sloganTextview;
    View loginButton;
    CheckBox privacyCheckbox;
    TextView privacyTextview;
    UIErrorListener uiErrorListener;
    View.OnClickListener loginOnClickListener;

    public EloginActivityParam setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public EloginActivityParam setNumberTextview(TextView numberTextview) {
        this.numberTextview = numberTextview;
        return this;
    }

    public EloginActivityParam setSloganTextview(TextView sloganTextview) {
        this.sloganTextview = sloganTextview;
        return this;
    }

    public EloginActivityParam setLoginButton(View loginButton) {
        this.loginButton = loginButton;
        return this;
    }

    public EloginActivityParam setPrivacyCheckbox(CheckBox privacyCheckbox) {
        this.privacyCheckbox = privacyCheckbox;
        return this;
    }

    public EloginActivityParam setPrivacyTextview(TextView privacyTextview) {
        this.privacyTextview = privacyTextview;
        return this;
    }

    public EloginActivityParam setUiErrorListener(UIErrorListener uiErrorListener) {
        this.uiErrorListener = uiErrorListener;
        return this;
    }

    public EloginActivityParam setLoginOnClickListener(View.OnClickListener loginOnClickListener) {
        this.loginOnClickListener = loginOnClickListener;
        return this;
    }

    /** Told when the login page cannot be built from the views given. */
    public interface UIErrorListener {
        void onError(String msg);
    }
}
