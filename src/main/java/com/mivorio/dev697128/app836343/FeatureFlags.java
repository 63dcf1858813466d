/*
 * Each method returns a constant, so every check of a flag in calling code resolves the same way
 * on every run.
 */
package com.mivorio.dev697128.app836343;

/**
 * Build-time switches for the app's features.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** Set as wallpaper is part of this build. */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
