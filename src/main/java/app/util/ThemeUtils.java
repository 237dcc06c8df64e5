package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class ThemeUtils {
    public static TypedValue cachedValue;

    /**
     * Resolves a theme attribute, following attribute references.
     */
    public static int resolveThemeAttr(Context context, int colorAttr) {
        Resources.Theme theme = context.getTheme();
        // Reuse a single cached TypedValue instance.
        if (cachedValue == null) {
            cachedValue = new TypedValue();
        }
        TypedValue tv = cachedValue;
        if (theme.resolveAttribute(colorAttr, tv, true)) {
            if (tv.type == TypedValue.TYPE_ATTRIBUTE) {
                // It's an attribute so resolve that too
                return resolveThemeAttr(context, tv.data);
            } else {
                return tv.data;
            }
        }
        return 0;
    }
}
