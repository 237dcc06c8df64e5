/*
 * Uploads the cropped avatar image and then saves its new address to the user's profile. It works
 * in three steps. The token response it receives supplies an upload token, a resource key and a
 * host. The file is posted as a multipart form to the upload endpoint, and on a 200 reply the
 * returned key is appended to the host and sent to modifyInfo. UserInfoRefreshCallback handles
 * that reply. JSON or IO errors, and a failed token request, post a message to the activity's UI
 * thread through UiUpdateTask.
 */
package cn.sollelor.lgrj.ui.activity;

import android.net.Uri;

import app.network.ApiCallback;
import app.network.ApiRequest;

import java.io.File;
import java.io.IOException;

import app.listener.UiUpdateTask;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AvatarUploader implements ApiCallback {

    public final UserInfoActivity activity;
    public final Uri imageUri;

    public AvatarUploader(UserInfoActivity activity, Uri imageUri) {
        this.activity = activity;
        this.imageUri = imageUri;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            jsonObject.getString("uploadToken");
            String host = jsonObject.getString("host");
            // The crop output is a file URI, so its encoded path is used directly as the local
            // file to send.
            File file = new File(imageUri.getEncodedPath());

            // 创建HttpClient
            OkHttpClient httpClient = new OkHttpClient();

            // 创建RequestBody
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // 添加文件字段
            builder.addFormDataPart("file", file.getName(), requestFile);
            // 添加其他字段
            builder.addFormDataPart("key", jsonObject.getString("resourceKey"));
            // The form carries three parts: the file under "file", the server-chosen resource key
            // under "key" and the token under "token".
            builder.addFormDataPart("token", jsonObject.getString("uploadToken"));

            // 构建MultipartBody
            MultipartBody multipartBody = builder.build();

            // 创建请求
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(ApiRequest.serverUrl("https://upload.qiniup.com"));
            requestBuilder.post(multipartBody);
            Request request = requestBuilder.build();

            // 发送请求并获取响应
            Response response = httpClient.newCall(request).execute();
            // Only a 200 reply has its body read and leads to the profile update; any other status
            // just closes the response.
            if (response.code() == 200) {
                String responseBody = response.body().string();
                JSONObject uploadObject = new JSONObject(responseBody);
                String key = uploadObject.getString("key");
                ApiRequest editRequest = new ApiRequest(activity, "https://app.example/lgrj/api/user/modifyInfo.php");
                editRequest.addParam("avatarUrl", host + key);
                editRequest.send(activity.new UserInfoRefreshCallback());
            }
            response.close();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            // The failure text is handed to UiUpdateTask through runOnUiThread so that the view
            // work runs on the main thread.
            activity.runOnUiThread(new UiUpdateTask(this, "头像上传失败！", 10));
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.runOnUiThread(new UiUpdateTask(this, errorMessage, 10));
    }
}
