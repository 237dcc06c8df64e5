package qqsdk;

/** Stand-in for the QQ open SDK's error: a code and a message. */
public class TencentError {
    public final int code;
    public final String message;

    public TencentError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
