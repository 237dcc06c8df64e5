/*
 * Defines the callbacks for one image's compression: a start notice, then either the resulting
 * file or the failure.
 */
package compress;

import java.io.File;

/**
 * Told, on the main thread, how the compression of one image goes.
 */
public interface CompressListener {
    void onStart();

    /** file is the compressed copy, or the source itself when it needed no compression. */
    void onSuccess(File file);

    void onError(Throwable throwable);
}
