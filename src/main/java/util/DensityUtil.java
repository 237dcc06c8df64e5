/*
 * Static dp-to-pixel helper.
 */
package util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * Converts dp to pixels for the context's display density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        // Example: 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
