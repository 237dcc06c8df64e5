/*
 * Sends one form POST through a single shared OkHttp client and turns the reply into exactly one
 * ApiCallback call. Parameters collect in the form builder. send then appends the stored token and
 * uid when a Context was given, rewrites the URL through serverUrl and enqueues the call. The
 * reply is checked in order: a transport failure gives -1, a non-2xx status gives its HTTP code,
 * an unreadable body or JSON gives -2, and after that the server's own code field decides.
 */
package app.network;

import android.content.Context;

import app.diary.data.UserSettings;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the app's server: the parameters go out as a form POST, and the answer
 * {"code":0,"msg":"...","data":{...}} comes back to the callback as its data object (code 0) or as
 * a failure with the code and message. A request made with a Context also carries the stored login
 * (token and uid), which the server needs on every call once signed in.
 */
public class ApiRequest {
    /**
     * When this system property is set (for instance to http://127.0.0.1:8080), it replaces the
     * scheme and host of every server URL that the code names; unset, URLs go out as written.
     */
    public static final String SERVER_PROPERTY = "lgrj.server";

    /**
     * Shared by every request, so all calls reuse one OkHttp connection pool and dispatcher.
     */
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * Null when built with the URL-only constructor, and then no token or uid is added.
     */
    public final Context context;
    public final String url;
    public final FormBody.Builder form = new FormBody.Builder();

    public ApiRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public ApiRequest(String url) {
        this(null, url);
    }

    /** Adds a form parameter; the value is sent as its text. */
    public void addParam(String name, Object value) {
        // String.valueOf turns a null value into the text "null" rather than failing.
        form.add(name, String.valueOf(value));
    }

    /** Sends the request; the callback gets exactly one answer, on a worker thread. */
    public void send(final ApiCallback callback) {
        if (context != null) {
            // The stored values default to empty text, so a user who is not signed in still sends
            // both fields, just empty.
            UserSettings user = new UserSettings(context, 0);
            form.add("token", user.getValue("token", ""));
            form.add("uid", user.getValue("uid", ""));
        }
        // serverUrl is applied here, at send time, so the system property is read again for every
        // request.
        Request request = new Request.Builder().url(serverUrl(url)).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1, "网络错误，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject answer;
                try {
                    if (!response.isSuccessful()) {
                        callback.onFailure(response.code(), "网络错误(" + response.code() + ")");
                        return;
                    }
                    // Reading the body can throw IOException and parsing can throw JSONException;
                    // both end in the -2 failure below.
                    answer = new JSONObject(response.body().string());
                } catch (IOException | JSONException e) {
                    callback.onFailure(-2, "数据错误，请稍后重试");
                    return;
                } finally {
                    // Closes the response on every path through the try, including the early
                    // HTTP-error return.
                    response.close();
                }
                // A reply with no code field counts as -2, so it takes the failure branch with its
                // msg or the default text.
                int code = answer.optInt("code", -2);
                if (code == 0) {
                    JSONObject data = answer.optJSONObject("data");
                    callback.onSuccess(data != null ? data : new JSONObject());
                } else {
                    callback.onFailure(code, answer.optString("msg", "请求失败"));
                }
            }
        });
    }

    /** The URL with its scheme and host replaced by the server setting, when that is set. */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }
}
