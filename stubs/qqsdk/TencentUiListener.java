package qqsdk;

/** Stand-in for the QQ open SDK's default listener: every answer is ignored unless overridden. */
public abstract class TencentUiListener implements UiListener {
    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(TencentError error) {
    }

    @Override
    public void onCancel() {
    }
}
