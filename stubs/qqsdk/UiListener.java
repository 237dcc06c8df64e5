package qqsdk;

/**
 * Stand-in for the QQ open SDK (no registry serves it; this app imports it under renamed
 * packages): the listener of its login and API calls.
 */
public interface UiListener {
    void onComplete(Object response);

    void onError(TencentError error);

    void onCancel();
}
