/*
 * Wraps one private SharedPreferences file named storage; callers edit it through the public
 * preferences field.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: whether the terms were accepted ("agreeProtocol") and the crash
 * reporter's device id ("deviceID").
 */
public class LocalStorage {
    public final SharedPreferences preferences;

    public LocalStorage(Context context) {
        this.preferences = context.getSharedPreferences("storage", Context.MODE_PRIVATE);
    }
}
