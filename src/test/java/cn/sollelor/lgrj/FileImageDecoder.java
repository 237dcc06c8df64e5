package cn.sollelor.lgrj;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric's legacy image decoder (the one that runs on every machine) has no shadow for the
 * file-descriptor form that ImageView.setImageURI(file://...) reaches from Android 12 on, so the
 * decoder comes back null. This reads the same file as a stream, as its other forms do. Use it with
 * {@code @Config(shadows = FileImageDecoder.class)}.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class FileImageDecoder extends ShadowImageDecoder {
    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], source);
    }
}
