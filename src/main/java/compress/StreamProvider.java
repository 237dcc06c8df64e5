package compress;

import java.io.IOException;
import java.io.InputStream;

/**
 * The source of one image to compress: it can be opened (more than once) and names its path.
 */
public interface StreamProvider {

    /** Opens the image's bytes; the stream stays open until close(). */
    InputStream open() throws IOException;

    /** Closes the stream the last open() returned, if any. */
    void close();

    /** The image's path, used by the filter, the size check and the output type. */
    String getPath();
}
