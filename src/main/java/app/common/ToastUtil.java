/*
 * Stateless static helpers: one builds and shows a toast, the other checks a phone number string
 * against a regular expression.
 */
package app.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and the mainland mobile-number check used by the sign-in and account screens.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * Shows a toast for the given duration (Toast.LENGTH_SHORT / LENGTH_LONG); a non-null gravity
     * (e.g. Gravity.CENTER) places it there, null keeps the system position.
     */
    public static void showToast(Context context, String message, int duration, Integer gravity) {
        Toast toast = Toast.makeText(context, message, duration);
        if (gravity != null) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /**
     * True for an 11-digit mainland mobile number: "1", a digit 3-9, then nine digits.
     */
    public static boolean isMobile(String phone) {
        // matches requires the whole string to fit. An 11-digit string starting with 13 passes; a
        // 12-digit string, a leading country code or any spaces fail, and null returns false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
