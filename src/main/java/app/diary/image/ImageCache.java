/*
 * Keeps diary images in a folder under the app cache dir, keyed by an MD5 of the url. loadImage
 * shows a cached file at once, or else queues an OkHttp download whose DownloadCallback writes and
 * shows the file. saveToCache copies a file under a url's key, and findCachedFile only looks one
 * up. All three go through getCacheFile, so a given url always maps to the same file.
 */
package app.diary.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import app.util.Md5Util;

import java.io.File;

public class ImageCache {
	/**
	 * 获本地缓存图片文件。
	 */
	public static File getCacheFile(final Context context, final String url) {
		// The name is the MD5 hex of the url plus the extension of its last path part, e.g.
		// ".../a.jpg" gives 32 hex chars plus ".jpg"; a last part with no "." adds nothing.
		final int dot = url.lastIndexOf(".");
		final String fileName = Md5Util.md5Hex(url) + (dot > url.lastIndexOf("/") ? url.substring(dot) : "");
		final String cacheDir = context.getCacheDir().toString() + "/diary_image_cache/";
		// The folder is created on every lookup, so code that writes the returned file need not
		// create it.
		new File(cacheDir).mkdirs();
		return new File(cacheDir, fileName);
	}

	/**
	 * 保存图片到缓存中。这一方法会复制传入的文件，不会影响原始文件。
	 */
	public static void saveToCache(final Context context, final String url, final File file) {
		// Any existing entry for this url is overwritten by the copy.
		final File cacheFile = getCacheFile(context, url);
		try {
			final Source source = Okio.source(file);
			final BufferedSource bufferedSource = Okio.buffer(source);
			final BufferedSink bufferedSink = Okio.buffer(Okio.sink(cacheFile));
			bufferedSink.writeAll(bufferedSource);
			bufferedSource.close();
			bufferedSink.close();
		}
		catch (Exception ex) {
			// 缓存失败时忽略
		}
	}

	/**
	 * 加载图片。本地已有缓存时直接显示, 否则下载。
	 */
	public static void loadImage(final Context context, final ImageView imageView, final ProgressBar progressBar, final String url, final LoadListener loadListener) {
		final File cacheFile = getCacheFile(context, url);
		// A cache hit is shown and reported as true without touching the progress bar.
		if (cacheFile.exists()) {
			((Activity)context).runOnUiThread(new ImageUriSetter(imageView, cacheFile, 0));
			if (loadListener != null) {
				loadListener.onResult(true);
			}
			return;
		}
		if (progressBar != null) {
			((Activity)context).runOnUiThread(new ProgressVisibilitySetter(progressBar, 0));
		}
		final Request.Builder builder = new Request.Builder();
		builder.url(url);
		// enqueue returns at once, and the result arrives later in DownloadCallback on an OkHttp
		// thread.
		final Call call = new OkHttpClient().newCall(builder.build());
		call.enqueue(new DownloadCallback(progressBar, context, loadListener, cacheFile, imageView, url));
	}
	
	/**
	 * 查找图片在本地的路径。若图片没有在本地, 返回null。
	 */
	public static File findCachedFile(Context context, String url) {
		// A null or empty url returns null before getCacheFile.
		if (url == null || url.isEmpty()) return null;
		File file = getCacheFile(context, url);
		return file.exists() ? file : null;
	}
	
	public interface LoadListener
	{
		/**
		 * Receives true when the image has been set or posted to be set, and false on each failure
		 * path.
		 */
		void onResult(final boolean success);
	}
}
