package cn.sollelor.lgrj.ui.activity;

import android.net.Uri;

import api.ApiCallback;
import api.ApiRequest;

import java.io.File;
import java.io.IOException;

import app.listener.UiUpdateTask;

import org.json.JSONException;
import org.json.JSONObject;

import r5.c0_2;
import r5.d0_2;
import r5.v_2;
import r5.w;
import r5.x_2;
import r5.z_2;

import v5.e_2;

/**
 * Takes the upload token response, sends the cropped image as a multipart form, then stores the
 * resulting URL through modifyInfo.
 */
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
            File file = new File(imageUri.getEncodedPath());

            // 创建HttpClient
            x_2 httpClient = new x_2();

            // 创建RequestBody
            c0_2 requestFile = c0_2.c(v_2.b("image/jpg"), file);
            w.a_2 builder = new w.a_2();
            builder.d(w.g);

            // 添加文件字段
            builder.b("file", file.getParent(), requestFile);
            // 添加其他字段
            builder.a("key", jsonObject.getString("resourceKey"));
            builder.a("token", jsonObject.getString("uploadToken"));

            // 构建MultipartBody
            w multipartBody = builder.c();

            // 创建请求
            z_2.a_2 requestBuilder = new z_2.a_2();
            requestBuilder.e("https://upload.qiniup.com");
            requestBuilder.d(multipartBody);
            z_2 request = requestBuilder.a();

            // 发送请求并获取响应
            d0_2 response = ((e_2) httpClient.a(request)).f();
            // Only a 200 response is parsed. Any other status ends here with no UI update.
            if (response.d == 200) {
                String responseBody = response.g.A();
                JSONObject uploadObject = new JSONObject(responseBody);
                String key = uploadObject.getString("key");
                ApiRequest editRequest = new ApiRequest(activity, "https://app.example/lgrj/api/user/modifyInfo.php");
                // Plain concatenation with no separator added, e.g. host "H/" and key "k.jpg" give
                // "H/k.jpg".
                editRequest.addParam("avatarUrl", host + key);
                editRequest.setCallback(activity.new UserInfoRefreshCallback());
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // A failed token request is reported on the main thread with task code 10.
        activity.runOnUiThread(new UiUpdateTask(this, errorMessage, 10));
    }
}
