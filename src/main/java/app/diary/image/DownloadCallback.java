/*
 * Finishes a download queued by ImageCache.loadImage. On an HTTP success it streams the body into
 * the cache file, shows that file on the UI thread and reports true. For a full-size url it then
 * stores a compressed copy under the small url's cache entry. A non-success status, a network
 * error, or an exception while writing reports false, and a write error also deletes the
 * part-written file. Every UI change goes through runOnUiThread, because OkHttp runs these
 * callbacks off the main thread.
 */
package app.diary.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import model.Diary;

import java.io.File;
import java.io.IOException;

public class DownloadCallback implements Callback {
	@Override
	public void onResponse(final Call call, final Response response) throws IOException {
		// A status outside 200–299 writes nothing, so no cache file is left for this url.
		if (!response.isSuccessful()) {
			if (this.progressBar != null) {
				((Activity)this.context).runOnUiThread(new ProgressVisibilitySetter(this.progressBar, 1));
			}
			if (this.loadListener != null) {
				this.loadListener.onResult(false);
			}
			return;
		}
		try {
			// Both are closed before the image is shown. A part-written file is deleted, or it
			// would later be taken for the cached image.
			try (final BufferedSink bufferedSink = Okio.buffer(Okio.sink(this.file));
					final BufferedSource bufferedSource = response.body().source()) {
				bufferedSink.writeAll(bufferedSource);
			} catch (IOException e) {
				this.file.delete();
				// Rethrown so the outer catch reports false and the image is not shown.
				throw e;
			}
			((Activity)this.context).runOnUiThread(new ImageUriSetter(this.imageView, this.file, 1));
			if (this.loadListener != null) {
				this.loadListener.onResult(true);
			}
			final Context context = this.context;
			final String url = this.url;
			final File file = this.file;
			// 原图下载后, 另存一份压缩版本到缓存
			if (url.indexOf("_small.") <= 0) {
				final String smallUrl = Diary.getSmallUrl(url);
				// The small copy is made once; an existing small entry is kept as it is.
				if (!ImageCache.getCacheFile(context, smallUrl).exists()) {
					ImageCache.saveToCache(context, smallUrl, ImageCompressor.compressImage(context, file));
				}
			}
		}
		catch (Exception ex) {
			if (this.loadListener != null) {
				this.loadListener.onResult(false);
			}
		}
		// Reached both after success and after a caught exception, so the bar is hidden either
		// way.
		if (this.progressBar != null) {
			((Activity)this.context).runOnUiThread(new ProgressVisibilitySetter(this.progressBar, 2));
		}
	}

	@Override
	public void onFailure(final Call call, final IOException ex) {
		if (this.progressBar != null) {
			((Activity)this.context).runOnUiThread(new ProgressVisibilitySetter(this.progressBar, 3));
		}
		if (this.loadListener != null) {
			this.loadListener.onResult(false);
		}
	}
	
	/**
	 * All six fields are set once from loadImage's arguments. The context must be an Activity,
	 * because every UI update casts it.
	 */
	public final ProgressBar progressBar;
	public final Context context;
	public final ImageCache.LoadListener loadListener;
	public final File file;
	public final ImageView imageView;
	public final String url;
	
	public DownloadCallback(final ProgressBar progressBar, final Context context, final ImageCache.LoadListener loadListener, final File file, final ImageView imageView, final String url) {
		this.progressBar = progressBar;
		this.context = context;
		this.loadListener = loadListener;
		this.file = file;
		this.imageView = imageView;
		this.url = url;
	}
}
