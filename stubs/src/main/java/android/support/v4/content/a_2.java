/*
 * Stand-in for the support library's context helper under its shrunk name a_2, which no package
 * serves. It hands on to the real ContextCompat of support-compat.
 */
package android.support.v4.content;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
