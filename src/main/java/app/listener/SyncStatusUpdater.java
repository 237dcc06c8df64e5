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

    public SyncStatusUpdater(SyncProgressCallback sp, boolean s, ProgressBar pb, ImageView img, TextView txt, LinearLayout ll) {
        owner = sp;
        success = s;
        progressBar = pb;
        statusIcon = img;
        statusText = txt;
        container = ll;
    }

    @Override
    public final void run() {
        SyncProgressCallback callback = owner;
        boolean s = success;
        ProgressBar pb = progressBar;
        ImageView img = statusIcon;
        TextView txt = statusText;
        LinearLayout container_ref = container;
        pb.setVisibility(View.GONE);
        img.setVisibility(View.VISIBLE);
        if (s) {
            img.setImageResource(2131230911);
            txt.setText("同步完成");
        } else {
            img.setImageResource(2131230909);
            txt.setText("同步失败");
        }
        callback.activity.titleBar.postDelayed(new ActionRunnable(container_ref, 15), 1500);
        callback.activity.initRecyclerView();
    }
}
