/*
 * Handles one step of an image upload chain. For the image at index, the reply supplies upload
 * tokens, resource keys and a host. These are used to upload the full image and, when a thumbnail
 * exists, the thumbnail too. The activity is then asked to continue with index + 1.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;

import app.network.ApiCallback;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryUploadCallback implements ApiCallback {
    public final DiaryEditActivity activity;
    public final int index;
    public final File imageFile;
    public final File thumbFile;

    @Override
    public void onFailure(int code, String msg) {
        // A failed token request skips this image and moves on to the next one, so a single
        // failure does not stop the chain.
        activity.compressAndUpload(index + 1);
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            String token = json.getString("uploadToken");
            String key = json.getString("resourceKey");
            String tokenS = json.getString("uploadTokenSmall");
            String keyS = json.getString("resourceKeySmall");
            String host = json.getString("host");
            DiaryEditActivity.uploadImage(activity, imageFile, key, token, host);
            if (thumbFile != null) {
                DiaryEditActivity.uploadImageOnly(activity, thumbFile, keyS, tokenS, host);
            }
        } catch (JSONException | IOException e) {
            // Bad JSON or an IOException during upload is only logged, and the chain still moves
            // on below.
            e.printStackTrace();
        }
        activity.compressAndUpload(index + 1);
    }

    public DiaryUploadCallback(DiaryEditActivity activity, int index, File imageFile, File thumbFile) {
        this.activity = activity;
        this.index = index;
        this.imageFile = imageFile;
        this.thumbFile = thumbFile;
    }
}
