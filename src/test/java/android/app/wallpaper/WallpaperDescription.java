/*
 * Stand-in for Android 16's WallpaperDescription, which Robolectric 4.18.1's ShadowWallpaperManager
 * names in its method signatures but SDK 35 lacks: without it WallpaperManager can't load under
 * Robolectric. Nothing uses it.
 */
package android.app.wallpaper;

/**
 * Declares no members at all; only the class name in package android.app.wallpaper has to resolve.
 */
public final class WallpaperDescription {
}
