package app.listener;

import cn.sollelor.lgrj.ui.activity.DiaryDetailActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

/**
 * Confirm only dismisses the dialog; the activity argument is never stored.
 */
public class DismissDialogListener2 implements MessageDialog.ConfirmListener {

    public DismissDialogListener2(DiaryDetailActivity activity) {

    }

    @Override
    public void onConfirm(MessageDialog dialog) {
        dialog.dismiss();
    }

}
