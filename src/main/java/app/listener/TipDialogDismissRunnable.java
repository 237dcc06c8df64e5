package app.listener;

import cn.sollelor.lgrj.widget.dialog.TipDialog;

/**
 * Closes the given tip dialog whenever it runs. Every mode does the same thing, so mode only tells
 * instances apart.
 */
public final class TipDialogDismissRunnable implements Runnable{

    public final TipDialog dialog;
    public final int mode;

    public TipDialogDismissRunnable(TipDialog dialog, int mode){
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void run(){

        final TipDialog dialog = this.dialog;

        switch (mode){
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }

    }
}
