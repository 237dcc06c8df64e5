/*
 * When the call this callback is registered for succeeds, it starts GYManager's ePreLogin with
 * 8000 as its first argument. If that succeeds as well, it sets agreementAccepted on the login
 * activity.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.LoginActivity;

import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;

public class OneKeyLoginCallback implements GyCallBack {
    public final LoginActivity activity;

    @Override
    public void onFailed(GYResponse response) {
    }

    public OneKeyLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GYResponse response) {
        GYManager.getInstance().ePreLogin(8000, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                OneKeyLoginCallback.this.activity.agreementAccepted = true;
            }

            @Override
            public void onFailed(GYResponse response) {
            }
        });
    }
}
