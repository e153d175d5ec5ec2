package com.belrelia.kimialengkapsma;

import android.net.Uri;

final class UriChecker {
    private UriChecker() {
    }

    /** The app's internal links, such as andromo://Html39286/page2.html. */
    static boolean isInternalLink(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    /** The link as text for a message, with its %-escapes decoded. */
    static String describe(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** Text longer than 50 characters is cut to its first 47 and "...". */
    static String formatForDisplay(String text) {
        if (text.length() > 50) {
            return text.substring(0, 47) + "...";
        }
        return text;
    }

    /** Drops the slashes before the number, so tel://555123 gives tel:555123. */
    static Uri normalizeTelUri(Uri uri) {
        String number = uri.getEncodedSchemeSpecificPart();
        if (number == null || !number.startsWith("/")) {
            return uri;
        }
        return Uri.parse(uri.getScheme() + ":" + number.replaceFirst("^/+", ""));
    }

    /** A page of the app's own. */
    static boolean isLocalUri(Uri uri) {
        return "file".equals(uri.getScheme());
    }

    static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }
}
