package app.listener;

import cn.sollelor.lgrj.ui.activity.LoginPasswordActivity;

import app.network.ApiCallback;

import org.json.JSONObject;

/**
 * Both results are handed to the UI thread as MessageTask tasks. Nothing is handled here.
 */
public class LoginPasswordCallback implements ApiCallback {
    public final LoginPasswordActivity activity;

    public LoginPasswordCallback(LoginPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.runOnUiThread(new MessageTask(this, msg, 18));
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.runOnUiThread(new MessageTask(this, json, 19));
    }
}
