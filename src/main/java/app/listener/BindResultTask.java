/*
 * Shows the outcome of a WeChat bind on the UI thread. Mode 0 toasts success and refreshes the
 * user info screen, and any other mode toasts a login failure.
 */
package app.listener;

import app.common.ToastUtil;

public final class BindResultTask implements Runnable {
    public final int mode;
    public final WeChatAuthCallback.BindCallback owner;

    public BindResultTask(WeChatAuthCallback.BindCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // WeChatAuthCallback.BindCallback uses mode 1 when the reply has no nickname field.
        switch (this.mode) {
            case 0:
                WeChatAuthCallback.BindCallback bindCallback = this.owner;
                ToastUtil.showToast(bindCallback.parent.activity, "绑定成功", 0, null);
                bindCallback.parent.activity.refreshUserInfo();
                return;
            default:
                ToastUtil.showToast(this.owner.parent.activity, "登录失败，返回结果错误！", 0, null);
                return;
        }
    }
}
