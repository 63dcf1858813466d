/*
 * Stand-in for the ad service's settings (see README): only the banner position that the app
 * names.
 */
package com.mivorio.dev697128.app836343;

public final class AdSettings {

    private AdSettings() {
    }

    public enum AdPosition {
        CONTENT
    }
}
