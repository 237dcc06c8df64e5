/*
 * Drives one compression on a worker thread. It posts a start message, calls the job's compress
 * with the stream provider, then posts either the resulting File or the caught exception as the
 * message object.
 */
package compress;

import android.content.Context;

import java.io.File;

/**
 * Compresses one image of a CompressJob off the main thread and reports start, result or error
 * through the task's main-thread handler.
 */
public class CompressTask implements Runnable {

    public final CompressJob task;
    public final Context context;
    public final StreamProvider provider;

    public CompressTask(CompressJob task, Context context, StreamProvider provider) {
        this.task = task;
        this.context = context;
        this.provider = provider;
    }

    @Override
    public void run() {
        task.handler.sendMessage(task.handler.obtainMessage(CompressJob.MSG_COMPRESS_START));
        try {
            File result = task.compress(context, provider);
            task.handler.sendMessage(task.handler.obtainMessage(CompressJob.MSG_COMPRESS_SUCCESS, result));
        } catch (Exception e) {
            // Any Exception becomes an error message, not only IOException; Errors still propagate
            // out of run.
            task.handler.sendMessage(task.handler.obtainMessage(CompressJob.MSG_COMPRESS_ERROR, e));
        } finally {
            // The provider is closed whether compress returned or threw, so a stream opened during
            // compression is not left open.
            provider.close();
        }
    }
}
