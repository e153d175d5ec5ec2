package com.belrelia.kimialengkapsma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

final class IntentLauncher {
    static final String EXTRA_NAVIGATION_PAGE = "com.belrelia.kimialengkapsma.NAVIGATION_PAGE";

    private IntentLauncher() {
    }

    /**
     * Starts the screen that an internal link names by its class's simple name as the host, with
     * the link's path as the page to show. Returns false when the app has no such screen.
     */
    static boolean openInternalLink(Activity activity, Uri uri) {
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + uri.getHost());
        try {
            activity.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        String page = uri.getPath();
        if (page != null && !page.isEmpty()) {
            intent.putExtra(EXTRA_NAVIGATION_PAGE, page);
        }
        activity.startActivity(intent);
        return true;
    }

    /** The messaging intent: smsto sends, sms views. */
    static Intent createIntent(Uri uri, String scheme) {
        String action = "smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW;
        return new Intent(action, uri);
    }

    static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
