package app.listener;

import androidx.appcompat.app.AppCompatDialog;

import cn.sollelor.lgrj.widget.dialog.InputDialog;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

public final class ListRefreshRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final int position;
    public final Object dialog;

    public ListRefreshRunnable(Object t, int i, AppCompatDialog ad, int tp) {
        type = tp;
        target = t;
        position = i;
        dialog = ad;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                CategoryRenameCallback cb = (CategoryRenameCallback) target;
                int pos = position;
                InputDialog ad = (InputDialog) dialog;
                cb.activity.adapter.notifyItemChanged(pos);
                ad.dismiss();
                break;
            }
            default: {
                CategoryDeleteCallback cb = (CategoryDeleteCallback) target;
                int pos = position;
                MessageDialog ad = (MessageDialog) dialog;
                cb.activity.adapter.notifyItemRemoved(pos);
                ad.dismiss();
                break;
            }
        }
    }
}
