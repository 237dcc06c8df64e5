package app.listener;

import cn.sollelor.lgrj.ui.activity.CategoryManageActivity;
import cn.sollelor.lgrj.ui.activity.SettingsActivity;
import cn.sollelor.lgrj.ui.activity.UserDeleteAccountConfirmActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

/**
 * Every code only dismisses the dialog. The shared instances keep no state beyond code, so one can
 * serve any number of dialogs.
 */
public final class DismissDialogAction implements MessageDialog.ConfirmListener {

    public static final DismissDialogAction DISMISS_CATEGORY = new DismissDialogAction(0);
    public static final DismissDialogAction DISMISS_SETTINGS = new DismissDialogAction(1);
    public static final DismissDialogAction DISMISS_DELETE_ACCOUNT = new DismissDialogAction(2);

    public final int code;

    public DismissDialogAction(int code) {
        this.code = code;
    }

    @Override
    public final void onConfirm(MessageDialog dialog) {
        // Codes 0 and 1 have their own case, while 2 and any other value fall to default.
        switch (code) {
            case 0: {
                final int kind = CategoryManageActivity.DEFAULT_CODE;
                dialog.dismiss();
                break;
            }
            case 1: {
                final int zero = SettingsActivity.ZERO;
                dialog.dismiss();
                break;
            }
            default: {
                final int unusedZero = UserDeleteAccountConfirmActivity.UNUSED_ZERO;
                dialog.dismiss();
                break;
            }
        }
    }
}
