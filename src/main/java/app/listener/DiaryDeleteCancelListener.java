/*
 * Confirm action for a MessageDialog that closes the dialog and does nothing else, so it behaves
 * as a cancel.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.DiaryDetailActivity;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

/**
 * Confirm only dismisses the dialog; the activity argument is never stored.
 */
public class DiaryDeleteCancelListener implements MessageDialog.ConfirmListener {

    public DiaryDeleteCancelListener(DiaryDetailActivity activity) {

    }

    @Override
    public void onConfirm(MessageDialog dialog) {
        dialog.dismiss();
    }

}
