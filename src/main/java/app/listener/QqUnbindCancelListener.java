/*
 * A MessageDialog button action that does nothing but dismiss the dialog passed to onConfirm.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.UserInfoActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

public class QqUnbindCancelListener implements MessageDialog.ConfirmListener {
    /**
     * The activity argument is not kept. Confirming only closes the dialog.
     */
    public QqUnbindCancelListener(UserInfoActivity activity) {
    }

    @Override
    public void onConfirm(MessageDialog dialog) {
        // MessageDialog leaves closing to the listener, so without this call the dialog would stay
        // open.
        dialog.dismiss();
    }
}
