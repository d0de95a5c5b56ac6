/*
 * Converts dp to pixels, rounded: 3dp at density 1.5 gives (int)(4.5 + 0.5) = 5.
 */
package com.sdk.tysdk.utils;

import android.content.Context;

public class DimensionUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
