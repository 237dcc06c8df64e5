/*
 * A Runnable that puts a file into an ImageView as a file Uri, posted with runOnUiThread by the
 * cache and download code. Both switch branches do the same, so mode does not change the result.
 */
package app.diary.image;

import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

public final class ImageUriSetter implements Runnable {
	public final int mode;
	public final ImageView imageView;
	public final File file;

	public ImageUriSetter(final ImageView imageView, final File file, final int mode) {
		this.mode = mode;
		this.imageView = imageView;
		this.file = file;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				imageView.setImageURI(Uri.fromFile(file));
				return;
			}
			default: {
				imageView.setImageURI(Uri.fromFile(file));
				return;
			}
		}
	}
}
