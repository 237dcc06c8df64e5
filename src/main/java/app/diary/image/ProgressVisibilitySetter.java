/*
 * A Runnable that sets a progress bar's visibility on the thread it is posted to. Mode 0 shows the
 * bar, and every other mode hides it with GONE. DownloadCallback passes 1, 2 or 3 from its
 * different exit paths, and all three act the same.
 */
package app.diary.image;

import android.view.View;
import android.widget.ProgressBar;

public final class ProgressVisibilitySetter implements Runnable {
	public final int mode;
	public final ProgressBar progressBar;

	public ProgressVisibilitySetter(final ProgressBar progressBar, final int mode) {
		this.mode = mode;
		this.progressBar = progressBar;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				progressBar.setVisibility(View.VISIBLE);
				return;
			}
			case 1: {
				progressBar.setVisibility(View.GONE);
				return;
			}
			case 2: {
				progressBar.setVisibility(View.GONE);
				return;
			}
			default: {
				progressBar.setVisibility(View.GONE);
				return;
			}
		}
	}
}
