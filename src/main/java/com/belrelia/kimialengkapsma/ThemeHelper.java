/*
 * Resolves the theme's background colour attribute through a TypedValue and returns its data field
 * as a packed colour int.
 */
package com.belrelia.kimialengkapsma;

import android.app.Activity;
import android.util.TypedValue;

final class ThemeHelper {
    private ThemeHelper() {
    }

    /** The colour that the activity's theme gives android.R.attr.colorBackground. */
    static int getThemeColor(Activity activity) {
        TypedValue value = new TypedValue();
        // Passing true follows resource references, so data holds the final colour.
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }
}
