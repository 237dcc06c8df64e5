/*
 * Reads an image from disk and keeps at most one FileInputStream open at a time: open replaces any
 * earlier stream, and close releases it.
 */
package compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A StreamProvider over a file on disk.
 */
public class FileStreamProvider implements StreamProvider {

    public final CompressJob.Builder builder;
    public final File file;
    public InputStream stream;

    /** builder is the compression job the file was added to. */
    public FileStreamProvider(CompressJob.Builder builder, File file) {
        this.builder = builder;
        this.file = file;
    }

    @Override
    public InputStream open() throws IOException {
        // Closing first lets open be called repeatedly without leaking the stream from the
        // previous call.
        close();
        stream = new FileInputStream(file);
        return stream;
    }

    @Override
    public void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
            // Clearing the field makes a second close do nothing.
            stream = null;
        }
    }

    @Override
    public String getPath() {
        return file.getAbsolutePath();
    }
}
