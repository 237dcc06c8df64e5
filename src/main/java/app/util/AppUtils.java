/*
 * Small stateless helpers: read the installed version name, build a clickable span that opens a
 * URL in WebActivity, derive a double-MD5 sign string through Md5Util, and mask an 11-character
 * phone number. The link span's colour comes from ThemeUtils.resolveColor against the passed
 * context's theme.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.sollelor.lgrj.ui.activity.WebActivity;

public class AppUtils {
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup of the app's own package yields an empty string, never null.
            return "";
        }
    }

    public static SpannableString createUrlSpan(final Context context, final String text, final String url, final boolean isUseDefaultColor) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(context, WebActivity.class);
                // NEW_TASK lets the start succeed when the context is not an Activity, such as an
                // application context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("url", url);
                context.startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {  // 重写updateDrawState方法
                // super is not called, so with the flag off the paint is left untouched and the
                // text gets neither the link colour nor an underline.
                if (isUseDefaultColor) {
                    try {
                        ds.setColor(app.util.ThemeUtils.resolveColor(context, android.R.attr.textColorLink));
                        ds.setUnderlineText(false); // 去掉下划线
                    } catch (Throwable e) {
                        // Any failure while resolving the colour is only logged, so the span keeps
                        // the paint as it was passed in.
                        e.printStackTrace();
                    }
                }
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static String computeSign(String data) {
        String hash = Md5Util.md5Hex(data);
        // On a 32-character hash, substring(27) is its last 5 characters, so the input is last
        // five + full hash + first five, 42 characters, hashed again.
        return Md5Util.md5Hex(hash.substring(27) + hash + hash.substring(0, 5));
    }

    public static String maskPhone(String phone) {
        if (phone.length() != 11) {
            return phone;
        }
        // For example "12345678901" keeps indices 0 to 2 and 8 to 10, giving "123*****901"; any
        // other length is returned unchanged.
        return phone.substring(0, 3) + "*****" + phone.substring(8);
    }
}
