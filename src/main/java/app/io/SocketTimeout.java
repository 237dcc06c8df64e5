package app.io;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Timeout for a socket: when it fires, the socket is closed so that blocked reads and writes stop.
 */
public final class SocketTimeout extends AsyncTimeout {
    public final Socket socket;

    @Override // app.io.AsyncTimeout
    public void closeTimedOutSocket() {
        try {
            this.socket.close();
        } catch (Exception e) {
            Logger logger = IoLogger.logger;
            Level level = Level.WARNING;
            logger.log(level, "Failed to close timed out socket " + this.socket, (Throwable) e);
        } catch (AssertionError e2) {
            // Only AssertionErrors that ByteUtil treats as ignorable are logged. Any other one is
            // rethrown.
            if (!ByteUtil.isIgnorableError(e2)) {
                throw e2;
            }
            Logger logger = IoLogger.logger;
            Level level = Level.WARNING;
            logger.log(level, "Failed to close timed out socket " + this.socket, (Throwable) e2);
        }
    }

    public SocketTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override // app.io.AsyncTimeout
    public IOException newTimeoutException(IOException cause) {
        // Reported as SocketTimeoutException, keeping the original cause when one is given.
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }
}
