package com.g.gysdk;

import android.content.Context;

/**
 * Stand-in for the GY (Getui) one-key login SDK, which no registry serves. It answers as the
 * carrier service would for one device with one SIM: init and pre-login succeed, the login page
 * shows the masked number, and a tap on the login button with the privacy box ticked yields that
 * SIM's uid and a login token. The server side accepts these on loginQuick.php. Every callback
 * runs on the calling thread.
 */
public class GYManager {
    /** The uid and token of the one SIM this stand-in knows. */
    static final String GYUID = "gy-uid-10000000001";
    static final String TOKEN = "gy-token-10000000001";

    private static final GYManager INSTANCE = new GYManager();

    private Context context;
    private GyPreloginResult preLoginResult;

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void init(GyConfig config) {
        context = config.context.getApplicationContext();
        if (config.callBack != null) {
            config.callBack.onSuccess(new GYResponse(GYUID, "{\"msg\":\"init success\"}"));
        }
    }

    public void ePreLogin(int timeoutMs, GyCallBack callBack) {
        if (context == null) {
            callBack.onFailed(new GYResponse(null, "{\"msg\":\"sdk not initialized\"}"));
            return;
        }
        preLoginResult = new GyPreloginResult("138****0001", "中国移动提供认证服务",
                "中国移动认证服务条款", "https://gysdk.example/privacy/cmcc.html");
        callBack.onSuccess(new GYResponse(GYUID, "{\"msg\":\"prelogin success\"}"));
    }

    public GyPreloginResult getPreLoginResult() {
        return preLoginResult;
    }

    public void eAccountLogin(final EloginActivityParam param, int timeoutMs, final GyCallBack callBack) {
        if (param.activity == null || param.numberTextview == null || param.loginButton == null) {
            if (param.uiErrorListener != null) {
                param.uiErrorListener.onError("授权页参数错误");
            }
            return;
        }
        if (preLoginResult == null) {
            callBack.onFailed(new GYResponse(GYUID, "{\"msg\":\"prelogin required\"}"));
            return;
        }
        param.numberTextview.setText(preLoginResult.number);
        if (param.sloganTextview != null) {
            param.sloganTextview.setText(preLoginResult.slogan);
        }
        param.loginButton.setOnClickListener(v -> {
            if (param.loginOnClickListener != null) {
                param.loginOnClickListener.onClick(v);
            }
            // Like the SDK, no token is fetched until the user has ticked the carrier's terms.
            if (param.privacyCheckbox != null && !param.privacyCheckbox.isChecked()) {
                return;
            }
            callBack.onSuccess(new GYResponse(GYUID,
                    "{\"msg\":\"login success\",\"data\":{\"token\":\"" + TOKEN + "\",\"expiredTime\":600}}"));
        });
    }
}
