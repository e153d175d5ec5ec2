/*
 * Holds the ad placement values that AdLoader takes; CONTENT is the only one.
 */
package com.belrelia.kimialengkapsma;

final class AdConfig {
    private AdConfig() {
    }

    enum Placement {
        CONTENT
    }
}
