/*
 * Opens LockPassForgetActivity from the lock screen for a result under request code 1, so its
 * outcome comes back to LockPassActivity.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import cn.sollelor.lgrj.ui.activity.LockPassActivity;
import cn.sollelor.lgrj.ui.activity.LockPassForgetActivity;

public class LockPassForgetClickListener implements View.OnClickListener {

    public final LockPassActivity activity;

    public LockPassForgetClickListener(LockPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LockPassForgetActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
