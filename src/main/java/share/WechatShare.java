/*
 * Builds a WeChat image message from a file path and adds a scaled JPEG thumbnail when the file
 * decodes. It then sends the message to a chat or to Moments, or shows a toast instead when WeChat
 * is not installed.
 */
package share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.ToastUtil;

import java.io.ByteArrayOutputStream;

/**
 * Hands a saved image to WeChat: scene 0 a chat, scene 1 Moments.
 */
public class WechatShare {
    public static void shareImage(Activity activity, String imagePath, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        // Checked first, so nothing is decoded or sent when the client is absent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT, null);
            return;
        }
        WXImageObject imageObject = new WXImageObject();
        imageObject.imagePath = imagePath;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;
        // WeChat wants a small thumbnail (under 32 KB) beside the image itself.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            int width = 150;
            // Height keeps the aspect ratio at 150 pixels wide: a 1200 by 1600 photo gives 1600 *
            // 150 / 1200 = 200; the Math.max calls guard against a zero width and a zero result.
            int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
            // Height is capped at 300, so a 100 by 1000 image, which would give 1500, is drawn at
            // 150 by 300.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, width, Math.min(height, 300), true);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // JPEG quality 60 keeps the thumbnail bytes small.
            thumb.compress(Bitmap.CompressFormat.JPEG, 60, output);
            message.thumbData = output.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each request's transaction string distinct.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        // Any scene other than 1 falls back to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
