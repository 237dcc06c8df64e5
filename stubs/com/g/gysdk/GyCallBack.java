package com.g.gysdk;

/**
 * Stand-in for the GY (Getui) one-key login SDK, which no registry serves: the callback of its
 * init, pre-login and login calls.
 */
public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
