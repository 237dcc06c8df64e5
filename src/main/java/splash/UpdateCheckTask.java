/*
 * Records, on a background thread, how long the splash has been visible and, if needed, sleeps out
 * the rest of a one-second minimum. It then posts the next-screen task to the UI thread.
 */
package splash;

import app.listener.DialogTask;

import cn.sollelor.lgrj.ui.splash.SplashActivity;

/**
 * Runs on its own thread after the login check: when isEnsure is set it first waits until the
 * splash has shown for MIN_SHOW_MS, then opens the main screen with the update times (DialogTask's
 * default case).
 */
public class UpdateCheckTask implements Runnable {
    public static final long MIN_SHOW_MS = 1000;

    public final SplashActivity activity;
    public final boolean isEnsure;
    public final String diaryUpdateTime;
    public final String categoryUpdateTime;

    public UpdateCheckTask(SplashActivity activity, boolean isEnsure, String diaryUpdateTime, String categoryUpdateTime) {
        this.activity = activity;
        this.isEnsure = isEnsure;
        this.diaryUpdateTime = diaryUpdateTime;
        this.categoryUpdateTime = categoryUpdateTime;
    }

    @Override
    public void run() {
        // Stored on the activity, so the measured time is visible to other code that holds it.
        activity.elapsedTime = System.currentTimeMillis() - activity.startTime;
        if (isEnsure && activity.elapsedTime < MIN_SHOW_MS) {
            try {
                // Example: with 300 ms elapsed it sleeps 700 ms; with 1200 ms elapsed it does not
                // sleep.
                Thread.sleep(MIN_SHOW_MS - activity.elapsedTime);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and carries on, so navigation still happens, only
                // sooner.
                Thread.currentThread().interrupt();
            }
        }
        // -1 selects DialogTask's default case.
        activity.runOnUiThread(new DialogTask(activity, diaryUpdateTime, categoryUpdateTime, -1));
    }
}
