/*
 * Receives a sync's result as a success flag plus a message.
 */
package app.sync;

public interface SyncListener {
   void onFinished(boolean success, String message);
}
