/*
 * Defines a byte sink: `write` takes up to `byteCount` bytes from an okio `Buffer`, with `flush`,
 * `close` and a `Timeout`.
 */
package app.io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public interface Sink extends Closeable, Flushable {
    @Override // java.io.Closeable, java.lang.AutoCloseable
    void close() throws IOException;

    Timeout timeout();

    @Override // java.io.Flushable
    void flush() throws IOException;

    void write(Buffer buffer, long byteCount) throws IOException;
}
