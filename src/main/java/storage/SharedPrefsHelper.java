/*
 * Saves a Weibo access token with its expiry as an absolute time in milliseconds, or blanks both
 * when given null.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * The Weibo token store: SharedPreferences "openPlatformPrefs", keys WeiboAccessToken and
 * WeiboAccessTokenExpires (ms), the same that auth.social.WeiboAuthListener writes.
 */
public class SharedPrefsHelper {
    public final SharedPreferences prefs;

    public SharedPrefsHelper(Context context) {
        prefs = context.getSharedPreferences("openPlatformPrefs", Context.MODE_PRIVATE);
    }

    /** Stores the token, or clears it when token is null. */
    public void saveAccessToken(Oauth2AccessToken token) {
        SharedPreferences.Editor editor = prefs.edit();
        if (token == null) {
            // Clearing writes an empty string and 0 rather than removing the keys.
            editor.putString("WeiboAccessToken", "");
            editor.putLong("WeiboAccessTokenExpires", 0);
        } else {
            editor.putString("WeiboAccessToken", token.getAccessToken());
            // Multiplying by 1000 treats the token's expiry as seconds from now: 7200 gives now
            // plus 7,200,000 ms.
            editor.putLong("WeiboAccessTokenExpires", System.currentTimeMillis() + token.getExpiresTime() * 1000);
        }
        // commit writes synchronously, so the values are saved by the time this returns.
        editor.commit();
    }
}
