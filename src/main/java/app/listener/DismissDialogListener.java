/*
 * Confirm handler that only dismisses the dialog; the activity passed to the constructor is
 * ignored.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.UserInfoActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

public class DismissDialogListener implements MessageDialog.ConfirmListener {

    public DismissDialogListener(UserInfoActivity activity) {
    }

    @Override
    public void onConfirm(MessageDialog dialog) {
        dialog.dismiss();
    }
}
