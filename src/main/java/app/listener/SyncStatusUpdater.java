/*
 * Shows the end of a sync on the UI thread. The progress bar hides, and the status icon appears
 * with a success or failure image and the text "sync complete" or "sync failed". ActionRunnable
 * type 15 acts on the container 1.5 seconds later. The activity's recycler view is rebuilt
 * straight away.
 */
package app.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.ActionRunnable;

public final class SyncStatusUpdater implements Runnable {
    public final SyncProgressCallback owner;
    public final boolean success;
    public final ProgressBar progressBar;
    public final ImageView statusIcon;
    public final TextView statusText;
    public final LinearLayout container;

    public SyncStatusUpdater(SyncProgressCallback owner, boolean success, ProgressBar progressBar, ImageView statusIcon, TextView statusText, LinearLayout container) {
        this.owner = owner;
        this.success = success;
        this.progressBar = progressBar;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
        this.container = container;
    }

    @Override
    public final void run() {
        // The bar is removed from layout (GONE), not just hidden, so the icon takes its place.
        progressBar.setVisibility(View.GONE);
        statusIcon.setVisibility(View.VISIBLE);
        if (success) {
            statusIcon.setImageResource(2131230911);
            statusText.setText("同步完成");
        } else {
            statusIcon.setImageResource(2131230909);
            statusText.setText("同步失败");
        }
        // The container step is queued 1500 ms later through the title bar's message queue.
        // initRecyclerView below runs immediately, not after that delay.
        owner.activity.titleBar.postDelayed(new ActionRunnable(container, 15), 1500);
        owner.activity.initRecyclerView();
    }
}
