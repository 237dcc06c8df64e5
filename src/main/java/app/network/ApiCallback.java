package app.network;

import org.json.JSONObject;

/**
 * Receives the one answer of an {@link ApiRequest}, on the request's worker thread: callers post to
 * the UI thread themselves.
 */
public interface ApiCallback {
    /** The server accepted the request; data is the answer's "data" object (empty when it has none). */
    void onSuccess(JSONObject data);

    /** The request failed: a server error, an HTTP error, a network error or an unreadable answer. */
    void onFailure(int code, String message);
}
