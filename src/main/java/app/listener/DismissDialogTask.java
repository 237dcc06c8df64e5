/*
 * Runnable posted by LoginPasswordCallback that dismisses the tip dialog of the login screen. The
 * callback is kept only to reach its activity, and type 0 and every other value do the same
 * dismiss.
 */
package app.listener;

public final class DismissDialogTask implements Runnable {
    public final int type;
    public final LoginPasswordCallback callback;

    public DismissDialogTask(LoginPasswordCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.callback.activity.tipDialog.dismiss();
                return;
            default:
                this.callback.activity.tipDialog.dismiss();
                return;
        }
    }
}
