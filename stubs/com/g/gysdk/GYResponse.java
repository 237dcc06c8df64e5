package com.g.gysdk;

/**
 * Stand-in for the GY one-key login SDK's answer: the device's GY uid and a JSON message (on a
 * login, {"data":{"token":...}}).
 */
public class GYResponse {
    private final String gyuid;
    private final String msg;

    public GYResponse(String gyuid, String msg) {
        this.gyuid = gyuid;
        this.msg = msg;
    }

    public String getGyuid() {
        return gyuid;
    }

    public String getMsg() {
        return msg;
    }
}
