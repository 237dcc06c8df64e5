/*
 * Static helpers with no shared state. There is date formatting and parsing for the server's date
 * text, a MIME type guessed from a file name, a check that several runtime permissions are all
 * granted, and an image share through the QQ SDK. Every date call builds its own SimpleDateFormat,
 * and parseDate tries several patterns from the longest to the shortest.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.sollelor.lgrj.R;
import qqsdk.QQShare;
import qqsdk.Tencent;
import qqsdk.TencentUiListener;

/**
 * Date formatting and parsing for the server's "yyyy-MM-dd HH:mm:ss" strings, plus the small file
 * and permission checks the editor needs before an upload.
 */
public final class DateFormatUtil {

    /**
     * Private so the class cannot be instantiated.
     */
    private DateFormatUtil() {
    }

    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd".
     */
    public static String format(long millis, String pattern) {
        // SimpleDateFormat is not thread-safe, so a new one per call lets this run on any thread.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Parses a server date ("2023-05-01 08:30:00", "2023-05-01 0:00:00" or "2023-05-01") to epoch
     * milliseconds; 0 when the text is not a date.
     */
    public static long parseDate(String text) {
        if (text == null) {
            return 0;
        }
        // Longest pattern first. parse stops at the end of a match and ignores extra text, so
        // trying "yyyy-MM-dd" first would accept "2023-05-01 08:30:00" and drop the time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                // Lenient number parsing lets HH read a single digit, which is how "0:00:00"
                // matches the first pattern. trim drops surrounding spaces before parsing.
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim()).getTime();
            } catch (ParseException ignored) {
                // try the next, shorter pattern
            }
        }
        return 0;
    }

    /**
     * The MIME type for the file's extension ("image/jpeg" for a .jpg), or
     * "application/octet-stream" when it is unknown.
     */
    public static String getMimeType(File file) {
        // Only the file name's extension is looked at; the file's content is never read.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type : "application/octet-stream";
    }

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array never enters the loop and so returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shares the image file at path through QQ: type 1 to a QQ chat, 2 to QZone. The QQ answer is
     * not acted on.
     */
    public static void shareQqImage(Activity activity, String path, int type) {
        Tencent tencent = Tencent.create("YOUR_QQ_APP_ID", activity.getApplicationContext(),
                "com.example.app.fileprovider");
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));
        // Any value other than 2, including 1, shares to a QQ chat without the QZone flag.
        if (type == 2) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        // An empty anonymous listener; replies from QQ are received and ignored.
        tencent.shareToQQ(activity, params, new TencentUiListener() {
        });
    }
}
