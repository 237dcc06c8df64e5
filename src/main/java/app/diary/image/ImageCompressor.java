/*
 * Makes a reduced copy of an image file in a separate cache folder. The copy is named by the
 * current time plus the source's lowercase extension. When both sides exceed 360, the bitmap is
 * scaled so its shorter side is 360 and re-encoded at quality 80. Otherwise the bytes are copied
 * unchanged. A failure inside the try prints the stack trace and returns null.
 */
package app.diary.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ImageCompressor {
	/**
	 * 压缩图片。宽高都超过360时按短边缩放到360, 否则直接复制。
	 * @return 压缩后的文件, 失败时返回null。
	 */
	public static File compressImage(final Context context, final File file) {
		final String name = file.getName();
		// The name must contain a "."; without one, substring(-1) throws before the try, so the
		// caller gets the exception instead of null.
		final String extension = name.substring(name.lastIndexOf(".")).toLowerCase();
		// Two calls in the same millisecond with the same extension get the same path.
		final String path = context.getCacheDir().toString() + "/diary_image_comp/" + System.currentTimeMillis() + extension;
		final File outFile = new File(path);
		// The folder may not exist yet when an image is compressed before any diary was edited.
		outFile.getParentFile().mkdirs();
		try {
			final Bitmap bitmap;
			try (FileInputStream in = new FileInputStream(file)) {
				// A file Android cannot decode gives a null bitmap; the NullPointerException on it
				// below ends in the catch and a null result.
				bitmap = BitmapFactory.decodeStream(in);
			}
			// An image 360 or less on either side, such as 300x2000, is copied byte for byte.
			if (bitmap.getHeight() > 360 && bitmap.getWidth() > 360) {
				int width;
				int height;
				// For example, 1080 wide by 1920 high is portrait: width 360 and height
				// round(360/1080*1920) = 640. A 1920x1080 landscape image gives 640x360.
				if (bitmap.getHeight() > bitmap.getWidth()) {
                    final float srcHeight = bitmap.getHeight();
					width = 360;
					height = Math.round(360 / (float)bitmap.getWidth() * srcHeight);
				} else {
					height = 360;
					final float srcWidth = bitmap.getWidth();
					width = Math.round(360 / (float)bitmap.getHeight() * srcWidth);
				}
				final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				final FileOutputStream fileOutputStream = new FileOutputStream(outFile);
				CompressFormat format = CompressFormat.JPEG;
				// Any other extension, such as .jpg or .gif, is encoded as JPEG but keeps its own
				// extension in the name.
				if (extension.equals(".png")) {
					format = CompressFormat.PNG;
				} else if (extension.equals(".webp")) {
					format = CompressFormat.WEBP;
				}
				scaledBitmap.compress(format, 80, fileOutputStream);
				fileOutputStream.close();
			} else {
				final BufferedSource bufferedSource = Okio.buffer(Okio.source(file));
				final BufferedSink bufferedSink = Okio.buffer(Okio.sink(outFile));
				bufferedSink.writeAll(bufferedSource);
				bufferedSource.close();
				bufferedSink.close();
			}
			return outFile;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
