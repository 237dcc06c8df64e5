/*
 * Copies its settings from a Builder and builds a Handler on the main looper with itself as the
 * callback, so start, success and error messages posted by other code reach the listener on the
 * main thread. compress handles a single image. It first checks the filter and the size limit,
 * then reads only the bounds to pick a sample size, decodes, turns a JPEG upright from its EXIF
 * tag, and writes a new file into the target folder. It reopens the image through its
 * StreamProvider for each step.
 */
package compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * An image-compression job: the images its Builder collected, where
 * the compressed copies go, which images to leave alone, and the listener told on the main thread
 * (this class is the Handler.Callback that turns CompressTask's messages into listener calls).
 * An image is scaled down by a power-of-two sample size chosen from its long side and aspect, turned
 * upright from its EXIF orientation, and written as a JPEG at quality 60.
 */
public class CompressJob implements Handler.Callback {

    /**
     * The message what codes that handleMessage maps to onSuccess, onStart and onError. The obj is
     * a File for success and a Throwable for error.
     */
    public static final int MSG_COMPRESS_SUCCESS = 0;
    public static final int MSG_COMPRESS_START = 1;
    public static final int MSG_COMPRESS_ERROR = 2;

    /** JPEG quality of the compressed copies. */
    public static final int QUALITY = 60;

    public final List<StreamProvider> providers;
    public final CompressListener listener;
    public final CompressFilter filter;
    public final int ignoreSize;
    public final String targetDir;
    public final Handler handler;

    /** The second argument is not used (callers pass null). */
    public CompressJob(Builder builder, Object unused) {
        // The builder's own list is kept, not a copy, so images added to the builder afterwards
        // also belong to this job.
        this.providers = builder.providers;
        this.listener = builder.listener;
        this.filter = builder.filter;
        this.ignoreSize = builder.ignoreSize;
        this.targetDir = builder.targetDir;
        // Bound to the main looper, so handleMessage always runs on the main thread, whichever
        // thread posts to it.
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false marks the message as not handled, both when there is no listener and for
        // an unknown what code.
        if (listener == null) {
            return false;
        }
        switch (message.what) {
            case MSG_COMPRESS_START:
                listener.onStart();
                break;
            case MSG_COMPRESS_SUCCESS:
                listener.onSuccess((File) message.obj);
                break;
            case MSG_COMPRESS_ERROR:
                listener.onError((Throwable) message.obj);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Compresses one image. An image the filter refuses, or one of ignoreSize KB or less, comes back
     * as its own file.
     */
    public File compress(Context context, StreamProvider provider) throws IOException {
        String path = provider.getPath();
        File source = new File(path);
        if (filter != null && !filter.apply(path)) {
            return source;
        }
        // ignoreSize is in KB; the shift by 10 turns it into bytes, so 100 becomes 102400. A file
        // that does not exist skips this shortcut and fails at decoding instead.
        if (ignoreSize > 0 && source.exists() && source.length() <= ((long) ignoreSize << 10)) {
            return source;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions and MIME type, without allocating any pixels.
        options.inJustDecodeBounds = true;
        // The stream is opened up to three times (bounds, pixels, EXIF), so provider.open must
        // return a fresh stream on each call.
        try (InputStream in = provider.open()) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // A failed bounds decode leaves the width or height at zero or below, which is reported as
        // "not an image".
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        options.inJustDecodeBounds = false;
        // BitmapFactory rounds a sample size that is not a power of two down to one, so a size of
        // 10 decodes at 8.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        Bitmap bitmap;
        try (InputStream in = provider.open()) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode: " + path);
        }
        // outMimeType comes from the bounds decode. Only JPEGs have their EXIF orientation read;
        // other formats keep their decoded orientation.
        if ("image/jpeg".equals(options.outMimeType)) {
            int degrees;
            try (InputStream in = provider.open()) {
                degrees = rotation(new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL));
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // filter true smooths the pixels while the bitmap is rotated. A 90 or 270 degree
                // turn swaps the bitmap's width and height.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }

        // Without a targetDir the app's cache folder is used. mkdirs returns false when the folder
        // already exists, and that result is not checked.
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
        dir.mkdirs();
        // The name is the current milliseconds followed by a random number from 0 to 999. For
        // example, 1000 and 42 give "100042.jpg".
        File target = new File(dir, System.currentTimeMillis() + "" + new Random().nextInt(1000) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            // Frees the pixels even when writing fails. The returned file is the only result, and
            // the bitmap must not be used afterwards.
            bitmap.recycle();
        }
        return target;
    }

    /** Degrees to turn an image with this EXIF orientation upright. */
    public static int rotation(int orientation) {
        // Mirrored and transposed orientations fall to the default and give 0, so such images are
        // not turned.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Sample size for a width x height image: 1 for ordinary photos whose long side is under 1664
     * px, 2 under 4990, 4 up to 10240, and about longSide / 1280 beyond, or for long, narrow images.
     */
    public static int sampleSize(int width, int height) {
        // Odd sides are rounded up to even before comparing, so a long side of 1663 counts as 1664
        // and gets 2, not 1.
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float scale = (float) shortSide / longSide;
        // For 4000x3000 the ratio is 0.75 and the long side is under 4990, which gives 2. For
        // 1080x1920 the ratio is exactly 0.5625, so it falls to the next branch: 1920 / 1280 gives
        // 1.
        if (scale > 0.5625f) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide < 10240) {
                return 4;
            }
            return Math.max(1, longSide / 1280);
        } else if (scale > 0.5f) {
            return Math.max(1, longSide / 1280);
        }
        // For narrow images the long side is divided by 1280 / ratio and rounded up. For
        // 2000x20000 the ratio is 0.1, so 20000 / 12800 rounds up to 2. For 1000x8000 the result
        // is 1.
        return Math.max(1, (int) Math.ceil(longSide / (1280.0 / scale)));
    }

    /**
     * Collects the images and settings of one compression job.
     */
    public static class Builder {
        /**
         * Held only by the Builder; the CompressJob constructor does not copy it.
         */
        public final Context context;
        /**
         * Callers add images straight to this public list. Its order is the order the images were
         * added.
         */
        public final List<StreamProvider> providers = new ArrayList<>();
        /** Images of this many KB or less are not compressed. */
        public int ignoreSize = 100;
        /** Folder for the compressed copies; the context's cache folder when null. */
        public String targetDir;
        public CompressFilter filter;
        public CompressListener listener;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
