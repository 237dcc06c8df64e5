/*
 * Receives the sync-finished signal and posts a SyncStatusUpdater with runOnUiThread. The updater
 * gets the success flag plus the progress bar, status icon, status text and container views
 * captured at construction, and changes those views on the UI thread.
 */
package app.listener;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.sync.SyncListener;
import cn.sollelor.lgrj.ui.activity.MainActivity;

public class SyncProgressCallback implements SyncListener {

    public final MainActivity activity;
    public final ProgressBar progressBar;
    public final ImageView statusIcon;
    public final TextView statusText;
    public final LinearLayout container;

    public SyncProgressCallback(MainActivity activity, ProgressBar progressBar, ImageView statusIcon, TextView statusText, LinearLayout container) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
        this.container = container;
    }

    @Override
    public void onFinished(boolean success, String message) {
        // Only the success flag is forwarded; the message does not reach the updater.
        activity.runOnUiThread(new SyncStatusUpdater(this, success, progressBar, statusIcon, statusText, container));
    }
}
