/*
 * A Robolectric shadow that sends ImageDecoder's file-descriptor path to its stream path, so
 * photos opened by descriptor decode in tests.
 */
package cn.sollelor.lgrj;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric's ImageDecoder (legacy graphics) decodes streams but not file descriptors, and a
 * file descriptor is how ImageView.setImageURI opens a file on Android 9 and later (the app shows
 * its cached photos so). This reads the same file through a stream. Use with
 * {@code @Config(shadows = ShadowFileImageDecoder.class)}.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        // Wraps the descriptor in a FileInputStream and hands it to the stream decoder with a read
        // buffer of 16 * 1024 = 16 384 bytes.
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[16 * 1024], src);
    }
}
