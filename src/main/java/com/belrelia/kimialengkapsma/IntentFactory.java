package com.belrelia.kimialengkapsma;

import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

final class IntentFactory {
    private IntentFactory() {
    }

    /** The URI an intent carries: the same URI with its scheme in lower case. */
    static Uri prepareUri(Uri uri, int code) {
        return uri.normalizeScheme();
    }

    /** An intent: URI gives the data URI that it carries; any other URI stays as it is. */
    static Uri toExternalUri(Uri uri) throws URISyntaxException {
        if ("intent".equals(uri.getScheme())) {
            return Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).getData();
        }
        return uri;
    }
}
