/*
 * A UI-thread step that finishes category list edits after a server reply. type picks the branch
 * and fixes what target and dialog must be: 0 needs a CategoryRenameCallback with an InputDialog,
 * 2 and 3 need a CategoryAddCallback, and any other value (delete passes 1) needs a
 * CategoryDeleteCallback with a MessageDialog. A mismatched pairing fails with a
 * ClassCastException in run().
 */
package app.listener;

import androidx.appcompat.app.AppCompatDialog;

import cn.sollelor.lgrj.widget.dialog.InputDialog;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;

import app.common.ToastUtil;
import model.Category;

public final class ListRefreshRunnable implements Runnable {
    public final int type;
    /**
     * Held as Object and cast in run(), so only the type value decides which callback class is
     * assumed.
     */
    public final Object target;
    public final int position;
    public final Object dialog;
    /** Mode 2: the new Category; mode 3: the error message. */
    public Object extra;

    public ListRefreshRunnable(Object target, int position, AppCompatDialog dialog, int type) {
        this.type = type;
        this.target = target;
        this.position = position;
        this.dialog = dialog;
    }

    /**
     * CategoryAddCallback: mode 2 appends the added category and closes the input dialog; mode 3
     * shows why adding failed and leaves the dialog open for another try.
     */
    public ListRefreshRunnable(Object target, int position, AppCompatDialog dialog, int type, Object extra) {
        this(target, position, dialog, type);
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                CategoryRenameCallback cb = (CategoryRenameCallback) target;
                int pos = position;
                InputDialog ad = (InputDialog) dialog;
                // Only notifies the adapter. The rename callback has already set the new name on
                // the Category in the list.
                cb.activity.adapter.notifyItemChanged(pos);
                ad.dismiss();
                break;
            }
            case 2: {
                CategoryAddCallback cb = (CategoryAddCallback) target;
                cb.activity.categories.add((Category) extra);
                // The new category is appended, so its index is size - 1 after the add. For
                // example, three categories become four and row 3 is announced.
                cb.activity.adapter.notifyItemInserted(cb.activity.categories.size() - 1);
                ((InputDialog) dialog).dismiss();
                break;
            }
            case 3: {
                CategoryAddCallback cb = (CategoryAddCallback) target;
                ToastUtil.showToast(cb.activity, (String) extra, 0, null);
                break;
            }
            default: {
                CategoryDeleteCallback cb = (CategoryDeleteCallback) target;
                int pos = position;
                MessageDialog ad = (MessageDialog) dialog;
                // The delete callback removed the entry from categories before posting this, so
                // the adapter is notified after the data has changed.
                cb.activity.adapter.notifyItemRemoved(pos);
                ad.dismiss();
                break;
            }
        }
    }
}
