/*
 * Provides confirm listeners that only dismiss the dialog they are given; every branch of
 * onConfirm does the same thing, so code only tells the instances apart.
 */
package app.listener;

import cn.sollelor.lgrj.widget.dialog.MessageDialog;

public final class DismissDialogAction implements MessageDialog.ConfirmListener {

    /**
     * One instance can serve many dialogs because the class holds no state beyond its fixed code.
     */
    public static final DismissDialogAction DISMISS_CATEGORY = new DismissDialogAction(0);
    public static final DismissDialogAction DISMISS_SETTINGS = new DismissDialogAction(1);
    public static final DismissDialogAction DISMISS_DELETE_ACCOUNT = new DismissDialogAction(2);

    public final int code;

    public DismissDialogAction(int code) {
        this.code = code;
    }

    @Override
    public final void onConfirm(MessageDialog dialog) {
        switch (code) {
            case 0: {
                dialog.dismiss();
                break;
            }
            case 1: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
