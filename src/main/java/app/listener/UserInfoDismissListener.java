/*
 * Confirm listener that only dismisses the dialog; it does not keep the activity passed to the
 * constructor.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.UserInfoActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

public class UserInfoDismissListener implements MessageDialog.ConfirmListener {

    public UserInfoDismissListener(UserInfoActivity activity) {

    }

    @Override
    public void onConfirm(MessageDialog dialog) {
        dialog.dismiss();
    }

}
