/*
 * Stores app settings and login details as string key/value rows in lgrj.db, with storeType
 * choosing the table. Typed getters read a key through getValue with a default and convert the
 * string to an int or boolean, while setters and saveLoginInfo write through putValue, which
 * updates an existing key or inserts a new one. clearAll empties every table and leaves the store
 * marked as logged out.
 */
package app.diary.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettings {
    /**
     * Fixed at construction; getValue and putValue branch on it to pick the table.
     */
    public final int storeType;
    public DatabaseHelper helper;

    public UserSettings(Context context, int storeType) {
        this.storeType = storeType;
        switch (storeType) {
            case 1:
                helper = new DatabaseHelper(context);
                break;
            default:
                helper = new DatabaseHelper(context);
        }
    }

    /**
     * Removes all rows from the diary, category, user and preference tables and resets their
     * sqlite_sequence counters; isLogin is written after the deletes, since writing it earlier
     * would be wiped.
     */
    public void clearAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM diary");
        db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name = 'diary'");
        db.execSQL("DELETE FROM category");
        db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name = 'category'");
        db.execSQL("DELETE FROM user");
        db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name = 'user'");
        db.execSQL("DELETE FROM preference");
        db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name = 'preference'");
        putValue("isLogin", "false");
    }

    public String getAvatarUrl() {
        return getValue("avatar_url",  "");
    }

    /**
     * Accepts only 0, 1 or 2: a stored value outside that range such as 5, or a non-number such as
     * x, yields 0.
     */
    public int getDarkMode() {
        int result = 0;
        try {
            result = Integer.parseInt(getValue("dark_mode", String.valueOf(result)));
            if (result < 0 || result > 2) {
                result = 0;
            }
        } catch (NumberFormatException ignored) {

        }
        return result;
    }

    /**
     * Integer.valueOf throws NumberFormatException when the stored value is not a number; an
     * absent key gives 0.
     */
    public int getGender() {
        return Integer.valueOf(getValue("gender", "0"));
    }

    /**
     * Only the exact string true counts; TRUE or 1 read as false.
     */
    public boolean isLockFingerprint() {
        String lockFingerprint = getValue("lock_fingerprint", "false");
        return lockFingerprint != null && lockFingerprint.equals("true");
    }

    public String getLockPass() {
        return getValue("lock_pass", "");
    }

    public String getMobile() {
        return getValue("mobile", "");
    }

    public String getNickName() {
        return getValue("nice_name", "");
    }

    public String getQqNickname() {
        return getValue("qq_nick_name", "");
    }

    public String getWeiboNickname() {
        return getValue("wb_nick_name", "");
    }

    public String getWxNickName() {
        return getValue("wx_nick_name", "");
    }

    public boolean hasPassword() {
        String hasPassword = getValue("has_password", "false");
        return hasPassword != null && hasPassword.equals("true");
    }

    public boolean isLogin() {
        String isLogin = getValue("isLogin", "false");
        return isLogin != null && isLogin.equals("true");
    }

    /**
     * Enabled unless the stored value is exactly 0, so an absent key or the string false both read
     * as enabled.
     */
    public boolean isMoodEnabled() {
        String enable = getValue("mood_enable", null);
        return enable == null || !enable.equals("0");
    }

    public boolean isMoodListShown() {
        String show = getValue("mood_list_show", null);
        return show == null || !show.equals("0");
    }

    public void setLockFingerprint(boolean lockFingerprint) {
        putValue("lock_fingerprint", lockFingerprint ? "true" : "false");
    }

    /**
     * Copies fields of a login response into settings, renaming some keys, such as nicename to
     * nice_name and sex to gender. A missing field makes the JSON getter throw JSONException and
     * leaves earlier keys written; isLogin comes last, so it turns true only after every field was
     * stored.
     */
    public void saveLoginInfo(JSONObject info) throws JSONException {
		helper.getWritableDatabase();
		putValue("token", info.getString("token"));
		putValue("uid", String.valueOf(info.getLong("uid")));
		putValue("mobile", info.getString("mobile"));
		putValue("nice_name", info.getString("nicename"));
		putValue("avatar_url", info.getString("avatarurl"));
		putValue("gender", String.valueOf(info.getInt("sex")));
		putValue("lock_pass", info.getString("lock_pass"));
		setLockFingerprint(info.getBoolean("lock_fingerprint"));
		putValue("wx_nick_name", info.getString("wx_nickname"));
		putValue("qq_nick_name", info.getString("qq_nickname"));
		putValue("wb_nick_name", info.getString("wb_nickname"));
		putValue("has_password", info.getBoolean("has_password") ? "true" : "false");
		putValue("diary_earliest", info.getString("diary_earliest"));
		putValue("isLogin", "true");
    }

    /**
     * Upserts by asking getValue for the key with a null default: null means no row yet, so a row
     * is inserted, otherwise the existing row's value is replaced.
     */
    public final void putValue(String key, String value) {
        switch (storeType) {
            case 0:
                Object[] args;
                String sql;
                if (getValue(key, null) == null) {
                    sql = "INSERT INTO user (user_key, user_value) VALUES (?, ?)";
                    args = new Object[] {key, value};
                } else {
                    sql = "UPDATE user SET user_value = ? WHERE user_key = ?";
                    args = new Object[] {value, key};
                }
                helper.getWritableDatabase().execSQL(sql, args);
                break;
            default:
                if (getValue(key, null) == null) {
                    sql = "INSERT INTO preference (preference_key, preference_value) VALUES (?, ?)";
                    args = new Object[] {key, value};
                } else {
                    sql = "UPDATE preference SET preference_value = ? WHERE preference_key = ?";
                    args = new Object[] {value, key};
                }
                helper.getWritableDatabase().execSQL(sql, args);
        }
    }

    // Store type 0 keeps values in the user table, any other in the preference table.
    public final String getValue(String key, String defaultValue) {
        // Reads the first row matching the key and returns defaultValue when none exists; putValue
        // relies on a null default here to tell an absent key apart.
        String value;
        switch (storeType) {
            case 0:
                Cursor cursor = helper.getWritableDatabase()
                        .rawQuery("SELECT * FROM user WHERE user_key = ?", new String[] {key});
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndexOrThrow("user_value"));
                } else {
                    value = defaultValue;
                }
                cursor.close();
                return value;
            default:
                cursor = helper.getWritableDatabase()
                        .rawQuery("SELECT * FROM preference WHERE preference_key = ?", new String[] {key});
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndexOrThrow("preference_value"));
                } else {
                    value = defaultValue;
                }
                cursor.close();
                return value;
        }
    }
}
