/*
 * Resolves a theme attribute to its final value, following chains where an attribute points to
 * another attribute. One static TypedValue is reused for every lookup, including the recursive
 * ones.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class ThemeUtils {
    /**
     * Shared by all calls; each call reads tv.data before recursing, so reuse holds only while
     * calls run on one thread at a time.
     */
    public static TypedValue cachedValue;

    /**
     * Resolves a theme attribute, following attribute references.
     */
    public static int resolveColor(Context context, int colorAttr) {
        return resolveColor(context.getTheme(), colorAttr);
    }

    /**
     * Resolves a theme attribute to a colour, following attribute references.
     */
    public static int resolveColor(Resources.Theme theme, int colorAttr) {
        // Reuse a single cached TypedValue instance.
        if (cachedValue == null) {
            cachedValue = new TypedValue();
        }
        TypedValue tv = cachedValue;
        // The third argument asks the theme to resolve resource references as well.
        if (theme.resolveAttribute(colorAttr, tv, true)) {
            if (tv.type == TypedValue.TYPE_ATTRIBUTE) {
                // It's an attribute so resolve that too
                return resolveColor(theme, tv.data);
            } else {
                return tv.data;
            }
        }
        // An unresolved attribute returns 0, which is also fully transparent black, so callers
        // cannot tell the two apart.
        return 0;
    }
}
